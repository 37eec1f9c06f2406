/*
 * Builds one row of a question list. It is either the heading row, styled with the question text,
 * a first-level color and a left icon, or a link row whose tap opens a web page with the given
 * title and url.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.util.Navigator;

public class QuestItemView {
    private TextView nameView;
    private View rootView;


    public QuestItemView(Context context) {
        rootView= View.inflate(context, R.layout.quest_item_layout,null);
        nameView=rootView.findViewById(R.id.tv_name);
    }

    public View getView(){
        return rootView;
    }

    /**
     * Passing false leaves the row untouched, keeping whatever the layout or an earlier call set.
     */
    public void setIsTitle(boolean isTitle) {
        if (isTitle){
            nameView.setText(rootView.getContext().getString(R.string.question));
            nameView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kOneLevelColor));
            Drawable drawable= ContextCompat.getDrawable(rootView.getContext(),R.mipmap.question_icon);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first or the icon would be drawn at zero size.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            nameView.setCompoundDrawables(drawable,null,null,null);
        }
    }

    /**
     * Overwrites the text and color set by setIsTitle(true) but not its icon, and replaces any
     * earlier click listener.
     */
    public void setName(final String title,final String url) {
        nameView.setText(title);
        nameView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.bule_dark));
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startWebViewLoadActivity(v.getContext(),title,url);
            }
        });
    }
}
