/*
 * Wraps one inflated shortcut cell, an icon above a label, with equal layout weight. It exposes
 * setters for the icon and the text, and getView for the parent row.
 */
package com.android.mjoil.function.refuel.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mjoil.R;

public class RefuelItemView {
    private View rootView;
    private ImageView iconView;
    private TextView nameView;

    public RefuelItemView(Context context) {
        rootView = View.inflate(context, R.layout.app_layout, null);
        // Weight 1 gives each item an equal share of the parent LinearLayout.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        iconView = (ImageView) rootView.findViewById(R.id.im_icon);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
    }

    public View getView() {
        return rootView;
    }

    public void setIm_icon(int resId) {
        // The icon is set as the background rather than the image source, so it stretches to fill
        // the ImageView's bounds.
        iconView.setBackgroundResource(resId);
    }

    public void setTv_name(String name) {
        nameView.setText(name);
    }
}
