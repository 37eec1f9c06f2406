/*
 * Binds message records to list rows and removes a row when its delete icon is tapped. Each bind
 * stores the row's Message as the icon's tag and registers the adapter as the icon's click
 * listener, so onClick knows which message to drop. The list is the one passed to setSrcList, so
 * removals also change the caller's list.
 */
package com.android.mjoil.function.msgCenter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mjoil.R;
import com.android.mjoil.function.msgCenter.model.MessageList;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> implements View.OnClickListener{

    private List<MessageList.Message> srcList = new ArrayList<>();

    @Override public int getItemCount() {
        return srcList.size();
    }

    @Override public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageList.Message message = srcList.get(position);
        holder.setDate(message.getCreate_time());
        holder.setTitle(message.getTitle());
        holder.setContent(message.getContent());
        //把当前消息绑定到删除按钮
        holder.getDelImv().setTag(message);
        holder.getDelImv().setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_del:
                this.remove((MessageList.Message) v.getTag());
                break;
        }
    }


    @Override public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View rowView = layoutInflater.inflate(R.layout.msg_center_item_layout, parent, false);
        return new MessageViewHolder(rowView);
    }

    /**
     * List.remove drops the first element equal to message; if there is none, nothing is removed,
     * but the list still refreshes.
     */
    public void remove(MessageList.Message message) {
        srcList.remove(message);
        this.notifyDataSetChanged();
    }


    /**
     * Keeps the reference rather than a copy, so the caller must call notifyDataSetChanged after
     * changing the list.
     */
    public void setSrcList(List<MessageList.Message> srcList) {
        this.srcList = srcList;
    }
}
