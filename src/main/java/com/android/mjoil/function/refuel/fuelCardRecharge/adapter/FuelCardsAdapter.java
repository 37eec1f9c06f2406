/*
 * Binds a list of bound cards to RecyclerView rows and routes the row actions to callbacks. Tags
 * carry the data each handler needs. The row view gets the index as an Integer, the default button
 * gets it as a String, and the delete and loss buttons get the card bean itself. Tapping a row or
 * its default button sends the index to CardActionListener.setDefault. Delete asks for
 * confirmation first, and loss opens the loss activity with the card id. setDefaultPosition
 * rewrites the default flags in the list and posts the chosen card on EventBus.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mjoil.R;
import com.android.mjoil.function.refuel.fuelCardRecharge.event.CardBeanHolder;
import com.android.mjoil.function.refuel.fuelCardRecharge.listener.CardActionListener;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.BindListResponse;
import com.android.mjoil.util.CardUtils;
import com.android.mjoil.util.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 加油卡片适配器
 */
public class FuelCardsAdapter extends RecyclerView.Adapter<FuelCardViewHolder> implements View.OnClickListener {
    /**
     * Starts empty so getItemCount returns 0 before setSrcList is called. After that it is the
     * caller's own list object, and setDefaultPosition changes beans inside it.
     */
    private List<BindListResponse.BoundCard> cardList=new ArrayList<>();
    private CardActionListener controlListener;
    private OnItemClickListener itemClickListener = null;
    @Override
    public FuelCardViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fuel_cards_manage_item_layout, parent, false);
        // onBindViewHolder replaces this listener with its own anonymous one on every bind.
        itemView.setOnClickListener(this);
        return new FuelCardViewHolder(itemView);
    }

    /**
     * delete is called only from the positive button, and cancel just closes the dialog. The card
     * is final so the anonymous listener can capture it.
     */
    private void showDeleteDialog(Context context, final BindListResponse.BoundCard card) {
        new AlertDialog.Builder(context)
                .setTitle("提示").setMessage("确定删除该卡?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (controlListener != null) {
                            controlListener.delete(card);
                        }
                    }
                })
                .setNegativeButton("取消", null).create().show();
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    @Override
    public void onBindViewHolder(FuelCardViewHolder viewHolder, int i) {
        // The card type string goes through Integer.parseInt, which throws NumberFormatException
        // for null or non-numeric text, so it must hold a number.
        BindListResponse.BoundCard bean = cardList.get(i);
        //设置卡类型
        viewHolder.setFuelCardsType(Integer.parseInt(bean.getType()));
        //设置卡号
        viewHolder.setCardsNum(CardUtils.formatCardsNum(bean.getCardno()));
        //设置用户名
        viewHolder.setCardsUserName(bean.getName());
        viewHolder.setPhone(bean.getPhone());
        // Each bind installs a fresh listener that reads the index from the tag at click time, so
        // a recycled row reports the index from its latest bind. The item callback gets the tag
        // cast to int, and setDefault gets the same index parsed from its string form.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, (int) view.getTag());
                }
                if (controlListener != null) {
                    int position = Integer.parseInt(String.valueOf(view.getTag()));
                    controlListener.setDefault(position);
                }
            }
        });
        // The tag is set before any click can reach the listener above, so that listener finds an
        // Integer here.
        viewHolder.itemView.setTag(i);
        //设置默认卡事件
        viewHolder.getTVDefault().setOnClickListener(this);
        // Stored as a String, so onClick parses it back; the tag "3" gives position 3.
        viewHolder.getTVDefault().setTag(String.valueOf(i));
        //删除卡事件
        viewHolder.getTVDel().setOnClickListener(this);
        // The delete and loss handlers cast this tag back to BoundCard, so it must stay the bean
        // and not an index.
        viewHolder.getTVDel().setTag(bean); //绑定数据
        //挂失事件
        viewHolder.getTVLoss().setOnClickListener(this);
        viewHolder.getTVLoss().setTag(bean);

        viewHolder.setPosition(i);
        // Only the exact string "1" marks the card as default; "0", null or any other value shows
        // the plain icon.
        viewHolder.setDefault("1".equals(bean.getIs_default()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_default:
                if (controlListener != null) {
                    int position = Integer.parseInt(String.valueOf(v.getTag()));
                    controlListener.setDefault(position);
                }
                break;
            case R.id.tv_loss:
                BindListResponse.BoundCard cardBean = (BindListResponse.BoundCard) v.getTag();
                // Only the card id is passed on, taken from the bean that was tagged at bind time.
                Navigator.startFuelCardChangeLossActivity(v.getContext(),cardBean.getId());
                break;
            case R.id.tv_del:
                showDeleteDialog(v.getContext(),(BindListResponse.BoundCard) v.getTag());
                break;
            default:
                break;
        }
    }
    /**
     * For three cards and position 1, cards 0 and 2 get "0", card 1 gets "1", and one
     * CardBeanHolder for card 1 is posted during the loop. A position outside 0 to size-1 clears
     * every flag and posts nothing. The adapter is not notified here, so the rows show the new
     * flags only after the caller refreshes them.
     */
    public void setDefaultPosition(int position){
        for(int i=0;i<cardList.size();i++){
            BindListResponse.BoundCard cardBean=cardList.get(i);
            if (i==position){
                cardBean.setIs_default("1");
                EventBus.getDefault().post(new CardBeanHolder(cardList.get(position)));
            }else {
                cardBean.setIs_default("0");
            }
        }
    }
    public void setFuelCardItemControlListener(CardActionListener listener) {
        this.controlListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Replaces the reference without notifying the adapter, so the caller triggers the redraw.
     */
    public void setSrcList(List<BindListResponse.BoundCard> srcList) {
        this.cardList = srcList;
    }
}
