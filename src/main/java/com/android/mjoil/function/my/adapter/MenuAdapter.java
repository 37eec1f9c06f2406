/*
 * Shows a menu of titles with icons. The title list sets the row count, and each row stores its
 * position as a tag for the shared click listener. Fixed positions control the divider lines: rows
 * 0 and 2 hide the top line, and rows 1 and 6 show the bottom line.
 */
package com.android.mjoil.function.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mjoil.R;
import com.android.mjoil.expand.recycler.listener.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> implements
        View.OnClickListener {

    private OnRecyclerViewItemClickListener itemClickListener;

    private List<String> titles = new ArrayList<>();

    /**
     * Read at the same positions as titles, so it needs at least as many entries as titles or
     * binding throws IndexOutOfBoundsException.
     */
    private List<Integer> icons = new ArrayList<>();

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.setItemTitle(titles.get(position));
        holder.setItemIcon(icons.get(position));
        holder.itemView.setOnClickListener(this);
        // The position is stored as a String, so a listener that reads the tag must parse it back
        // to an int.
        holder.itemView.setTag(String.valueOf(position));

        if (position == 0 || position == 2) {
            holder.setTopLineVisable(false);
        } else {
            holder.setTopLineVisable(true);
        }

        if (position == 1 || position == 6) {
            holder.setBottomLineVisable(true);
        } else {
            holder.setBottomLineVisable(false);
        }
    }

    /**
     * One listener serves every row. The clicked view is passed on so the receiver can read its
     * position tag.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onRecyclerViewItemClick(v);
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_my_item_layout, parent, false);
        return new MenuViewHolder(view);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setTitleIconList(List<Integer> icons) {
        this.icons = icons;
    }

    public void setTitleList(List<String> titles) {
        this.titles = titles;
    }
}
