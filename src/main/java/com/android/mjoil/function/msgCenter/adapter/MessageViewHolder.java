/*
 * Looks up the row's child views once per inflated row, so binding only sets text. The date passes
 * through DateUtils.timedateToDate before it is shown, while title and content are shown as given.
 */
package com.android.mjoil.function.msgCenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.util.DateUtils;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    private ImageView icon;
    private TextView date;
    private TextView title;
    private TextView content;
    private ImageView delImv;

    public MessageViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        date = (TextView) itemView.findViewById(R.id.tv_date);
        delImv = (ImageView)itemView.findViewById(R.id.iv_del);
        content = (TextView) itemView.findViewById(R.id.tv_content);
    }

    public void setIcon() {

    }

    public void setTitle(String t) {
        title.setText(t);
    }

    public void setContent(String c) {
        content.setText(c);
    }

    /**
     * The raw create_time text is converted by DateUtils.timedateToDate, which decides what input
     * it accepts.
     */
    public void setDate(String d) {
        date.setText(DateUtils.timedateToDate(d));
    }

    /**
     * Exposed so the adapter can tag this view with the bound message and attach its click
     * listener.
     */
    public ImageView getDelImv() {
        return delImv;
    }

}
