/*
 * Holds one menu row: a title with a left icon, plus top and bottom divider lines shown or hidden
 * through visibility.
 */
package com.android.mjoil.function.my.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;

public class MenuViewHolder extends RecyclerView.ViewHolder {

    private TextView topLine, itemName, bottomLine;

    public MenuViewHolder(View itemView) {
        super(itemView);
        topLine = (TextView) itemView.findViewById(R.id.top_line);
        itemName = (TextView) itemView.findViewById(R.id.tv_item_name);
        bottomLine = (TextView) itemView.findViewById(R.id.bottom_line);
    }

    public void setBottomLineVisable(boolean visable) {
        if (visable) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
            bottomLine.setVisibility(View.GONE);
        }
    }

    public void setItemIcon(int iconRes) {
        Drawable icon = ContextCompat.getDrawable(itemView.getContext(), iconRes);
        // A compound drawable needs bounds before it is drawn, and setCompoundDrawables uses the
        // bounds as set. The minimum width and height give the icon its natural size.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        itemName.setCompoundDrawables(icon, null, null, null);
    }

    public void setItemTitle(String title) {
        itemName.setText(title);
    }

    public void setTopLineVisable(boolean visable) {
        if (visable) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }
    }
}
