/*
 * Shows a full-screen popup that lists a recharge split into monthly periods. bindData builds the
 * list and show displays it. bindData can run before or after show, since it only refreshes the
 * adapter, and the PopupWindow is created on the first show and reused afterwards. While the popup
 * is visible the host window keeps the screen on, and the close icon dismisses it.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.mjoil.R;
import com.android.mjoil.function.refuel.fuelCardRecharge.adapter.RechargeDetailAdapter;
import com.android.mjoil.function.refuel.fuelCardRecharge.bean.RechargeRecord;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 充值详情弹窗
 */

public class RechargeDetailPopup implements View.OnClickListener{
    private PopupWindow popupWindow;
    private Context context;
    private View contentView;
    private ImageView closeView;
    private RecyclerView recyclerView;
    private RechargeDetailAdapter adapter;

    /**
     * The context must be an Activity, because show and the dismiss listener cast it to reach the
     * window.
     */
    public RechargeDetailPopup(Context context) {
        this.context=context;
        contentView= View.inflate(context, R.layout.recharge_detail_popupwindow_layout,null);
        closeView=contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        recyclerView=contentView.findViewById(R.id.rv_recharge_detail);
        initList();
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter=new RechargeDetailAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the list from scratch. For rechargeValue 100 and periods 3 it makes three records
     * of 100 labelled ( 1/3 ), ( 2/3 ) and ( 3/3 ): the first is timed with the first_dz string,
     * and the others are dated one and two months from today. A periods value of zero or less
     * yields an empty list.
     */
    public void bindData(int rechargeValue,int periods){
        adapter.clear();
        List<RechargeRecord> list=new ArrayList<>();
        for (int i = 1; i <= periods; i++){
            RechargeRecord bean=new RechargeRecord();
            bean.setRechargeValue(rechargeValue);
            bean.setPeriods("( "+i+"/"+periods+" )");
            if (i==1){
                bean.setAccountTime(context.getString(R.string.first_dz));
            }else{
                // The date uses the default locale's medium style, and Calendar clamps the day
                // when the target month is shorter, so day 31 plus one month can land on day 28,
                // 29 or 30.
                DateFormat format=SimpleDateFormat.getDateInstance();
                Calendar c=Calendar.getInstance();
                c.add(Calendar.MONTH,i-1);
                bean.setAccountTime(format.format(c.getTime()));
            }
            list.add(bean);
        }
        adapter.setSrcList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (popupWindow!=null){
            popupWindow.dismiss();
        }
    }

    public void show(View anchor){
        // Built once and reused, so repeated show calls keep the same window and its dismiss
        // listener.
        if (popupWindow==null){
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
            popupWindow.setFocusable(true);
            popupWindow.update();
            popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
            // The screen stays on only while the popup shows.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }


}
