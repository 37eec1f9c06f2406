/*
 * Builds a self-contained recharge amount picker with two mutually exclusive modes. One is a
 * discount mode, using the option whose discount is "9.00", with amounts in steps of 1000 and a
 * total multiplied by its month count. The other is an immediate mode, with steps of 100 and a
 * per-recharge cap read from PreferenceHelper. setData must run before any click or isAccord,
 * because it fills both options. After that, the plus and minus buttons, the two mode tabs and
 * isAccord each normalize the EditText value, write it back, redraw the totals, and pass month,
 * amount and discount to the optional RefreshCallBack through notifyDiscountChanged. The two
 * selected flags, the EditText text and the two option fields are the state these paths share.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.RechargeInfoResponse;
import com.android.mjoil.util.CommonUtils;
import com.android.mjoil.util.PreferenceHelper;
import com.android.mjoil.util.TextSpanUtils;
import com.android.mjoil.util.ToastUtils;

import java.util.List;

/**
 * Acts as the click listener for its own inflated views; the caller places getView() in its layout
 * and reads the result through getRechargeMoney, getSelectDiscountInfoModel or isAccord.
 */
public class DiscountRechargeView implements View.OnClickListener {


    private View rootView;
    private Context context;
    private TextView discountRechargeText;//折扣数
    private TextView discountMonthText;//切换成对应的月数
    private ImageView discountLineIcon;//斜线
    private TextView immediateRechargeText;//即时充值
    private TextView immediateDiscountText;//折扣数
    private ImageView immediateLineIcon;//斜线
    private LinearLayout discountRechargeLayout;//切换折扣布局
    private LinearLayout immediateRechargeLayout;//切换充值布局
    private ImageView subtractButton;//减号
    private ImageView addButton;//加号
    private EditText moneyEditText;//输入框
    private ImageView infoIcon;//详情
    private TextView noteText;//备注
    private TextView noteContentText;//备注内容
    private TextView totalMoneyText;//充值总金额
    private TextView discountTotalMoneyText;//折扣后总金额
    private TextView moneyText;// 初始金额
    private TextView monthCountText; //初始月数

    /**
     * After setData exactly one of the two flags is true, because each setter clears both through
     * resetSelection before setting its own; handlers test "this && !other", so with both false
     * the amount buttons do nothing.
     */
    private boolean discountSelected; //折扣充值选中
    private boolean immediateSelected;//即时充值选中
    private boolean noteExpanded;

    /**
     * Filled by setData: the option whose discount string is exactly "9.00" goes here, and every
     * other option goes to immediateDiscountInfo, the last such one winning.
     */
    private RechargeInfoResponse.DiscountOption discountInfo;
    private RechargeInfoResponse.DiscountOption immediateDiscountInfo;
    private RefreshCallBack refreshCallBack;
    private List<RechargeInfoResponse.DiscountOption> discountInfoList;
    /**
     * Created on first use by showDetailDialog and reused on later taps.
     */
    private RechargeDetailPopup detailDialog;

    public DiscountRechargeView(Context context) {
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Inflated with no parent, so nothing is attached until the caller adds getView()
        // somewhere.
        rootView = View.inflate(context, R.layout.recharge_discount_and_detail_view, null);
        subtractButton = (ImageView) rootView.findViewById(R.id.iv_recharge_subtraction);
        moneyEditText = (EditText) rootView.findViewById(R.id.et_recharge_money);
        addButton = (ImageView) rootView.findViewById(R.id.iv_recharge_add);
        moneyText = (TextView) rootView.findViewById(R.id.tv_money);
        monthCountText = (TextView) rootView.findViewById(R.id.tv_month_count);
        infoIcon = (ImageView) rootView.findViewById(R.id.iv_recharge_info_icon);
        totalMoneyText = (TextView) rootView.findViewById(R.id.tv_total_money);
        discountTotalMoneyText = (TextView) rootView.findViewById(R.id.tv_discount_total_money);
        noteText = (TextView) rootView.findViewById(R.id.tv_note);
        noteContentText = (TextView) rootView.findViewById(R.id.tv_note_content);
        discountRechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_discount_recharge);
        discountRechargeText = (TextView) rootView.findViewById(R.id.tv_discount_recharge);
        discountMonthText = (TextView) rootView.findViewById(R.id.tv_discount_monthMun);
        discountLineIcon = (ImageView) rootView.findViewById(R.id.iv_discount_line);
        immediateRechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_immediate_recharge);
        immediateRechargeText = (TextView) rootView.findViewById(R.id.tv_immediate_recharge);
        immediateDiscountText = (TextView) rootView.findViewById(R.id.tv_immediate_discount);
        immediateLineIcon = (ImageView) rootView.findViewById(R.id.iv_immediate_line);

        // Colors the note label from its start up to the first "油" character in blue, leaving the
        // rest in the layout's color.
        int textIndex = noteText.getText().toString().indexOf("油");
        TextSpanUtils.setTextViewColor(noteText, R.color.blue, 0, textIndex);
    }

    private void bindListeners() {
        addButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
        infoIcon.setOnClickListener(this);
        noteText.setOnClickListener(this);
        discountRechargeLayout.setOnClickListener(this);
        immediateRechargeLayout.setOnClickListener(this);
    }

    /**
     * @param info 充值金额与折扣信息
     */
    public void setData(RechargeInfoResponse info) {
        // The description arrives as pipe-separated items, which formatNote turns into one item
        // per line.
        noteContentText.setText(formatNote(info.getDiscount_desc()));
        discountInfoList = info.getDiscount_info();
        //根据折扣区分折扣充值与即时充值
        for (RechargeInfoResponse.DiscountOption option : discountInfoList) {
            if (option.getDiscount().equals("9.00")) {
                discountInfo = option;
            } else {
                immediateDiscountInfo = option;
            }
        }
        //默认充值金额
        setMoneyInput(info.getDefault_money());
        //默认选中折扣充值
        updateTotals(info.getDefault_money(), Float.parseFloat(discountInfo.getDiscount()), Integer.parseInt(discountInfo.getMonthnum()));
        // formatDouble3 is used here and formatDouble2 for the immediate label, so the two
        // discounts may show different decimal places.
        discountRechargeText.setText(CommonUtils.formatDouble3(Float.parseFloat(discountInfo.getDiscount())) + "折");
        discountMonthText.setText(discountInfo.getMonthnum() + "个月");
        // Called with true, this runs resetSelection first, so the immediate tab is also repainted
        // unselected before the discount tab is painted selected.
        setDiscountSelected(true);
        //即时充值默认不选中
        immediateRechargeText.setText(rootView.getResources().getString(R.string.jsc));
        immediateDiscountText.setText(CommonUtils.formatDouble2(Float.parseFloat(immediateDiscountInfo.getDiscount())) + "折");
        // Runs after the discount tab was selected, so it only repaints the immediate tab gray and
        // leaves discountSelected true.
        setImmediateSelected(false);
        //默认刷新界面
        notifyDiscountChanged();
    }

    /**
     * 格式化折扣说明
     */
    private String formatNote(String discountDesc) {
        // The pipe is escaped because split takes a regex; each item is trimmed and followed by a
        // newline, so "a | b" becomes "a\nb\n", and a null description throws.
        String[] array = discountDesc.split("\\|");
        StringBuilder result = new StringBuilder();
        for (String item : array) {
            result.append(item.trim());
            result.append("\n");
        }
        return result.toString();
    }

    /**
     * 设置输入框金额
     */
    private void setMoneyInput(int money) {
        String edits = String.valueOf(money);
        if (!TextUtils.isEmpty(edits)) {
            moneyEditText.setText(edits);
            // Moves the cursor after the last digit so further typing appends to the amount.
            moneyEditText.setSelection(edits.length());
        }
    }

    /**
     * 更新金额
     */
    private void updateTotals(int totalPrice, float discount, int month) {
        // These two labels keep the unmultiplied amount and the raw month count, which the info
        // icon later parses for the detail popup.
        moneyText.setText(String.valueOf(totalPrice));
        monthCountText.setText(String.valueOf(month));
        // A month count of 0 counts as one month, so an option with no months still shows a
        // non-zero total.
        month = month == 0 ? 1 : month;
        float totalMoney = totalPrice * month;
        // Discount is in tenths: amount 1000, month 3 and discount 9.00 give a total of 3000 and a
        // discounted total of 3000 * 9 / 10 = 2700.
        float discountMoney = totalMoney * discount / 10;
        totalMoneyText.setText(rootView.getContext().getString(R.string.czje) + CommonUtils.formatDouble(totalMoney) + rootView.getContext().getString(R.string.recharge_unit));
        discountTotalMoneyText.setText(rootView.getContext().getString(R.string.zhje) + CommonUtils.formatDouble(discountMoney) + rootView.getContext().getString(R.string.recharge_unit));
    }

    /**
     * 展示详情提示框
     */
    private void showDetailDialog(int money,int months) {
        // Reuses one popup instance and only rebinds its data on each tap.
        if (detailDialog == null) {
            detailDialog = new RechargeDetailPopup(rootView.getContext());
        }
        detailDialog.bindData(money,months);
        // Anchors the popup to the ll_bottom view of the hosting screen, so the context given to
        // the constructor must be an Activity or this cast throws ClassCastException.
        detailDialog.show(((Activity)rootView.getContext()).findViewById(R.id.ll_bottom));
    }

    /**
     * @param selected 设置折扣充值选中
     */
    private void setDiscountSelected(boolean selected) {
        if (selected) {
            // resetSelection calls both setters with false, and the false branch never calls
            // resetSelection, so this does not recurse.
            resetSelection();
            discountSelected = true;
            discountRechargeLayout.setBackgroundResource(R.drawable.shape_corner_red);
            discountLineIcon.setImageResource(R.mipmap.oblique_white_line);
            discountRechargeText.setTextColor(rootView.getContext().getResources().getColor(R.color.white));
            discountMonthText.setTextColor(rootView.getContext().getResources().getColor(R.color.white));

        } else {
            discountSelected = false;
            discountRechargeLayout.setBackgroundResource(R.drawable.shape_corner_gray);
            discountLineIcon.setImageResource(R.mipmap.oblique_red_line);
            discountRechargeText.setTextColor(rootView.getContext().getResources().getColor(R.color.red));
            discountMonthText.setTextColor(rootView.getContext().getResources().getColor(R.color.red));
        }
    }


    /**
     * @param selected 设置即时充值选中
     */
    private void setImmediateSelected(boolean selected) {
        if (selected) {
            resetSelection();
            immediateSelected = true;
            immediateRechargeLayout.setBackgroundResource(R.drawable.shape_corner_red);
            immediateLineIcon.setImageResource(R.mipmap.oblique_white_line);
            immediateRechargeText.setTextColor(rootView.getContext().getResources().getColor(R.color.white));
            immediateDiscountText.setTextColor(rootView.getContext().getResources().getColor(R.color.white));

        } else {
            immediateSelected = false;
            immediateRechargeLayout.setBackgroundResource(R.drawable.shape_corner_gray);
            immediateLineIcon.setImageResource(R.mipmap.oblique_red_line);
            immediateRechargeText.setTextColor(rootView.getContext().getResources().getColor(R.color.red));
            immediateDiscountText.setTextColor(rootView.getContext().getResources().getColor(R.color.red));
        }

    }

    /**
     * 充值方式重置（折扣和即时。）
     */
    private void resetSelection() {
        // Clears both flags and repaints both tabs gray; the caller then marks one as selected.
        setDiscountSelected(false);
        setImmediateSelected(false);
    }

    private void toggleNote() {
        // noteExpanded flips on every call, swapping the arrow between up and down and showing or
        // hiding the note content.
        if (!noteExpanded) {
            Drawable upDrawable = rootView.getContext().getResources()
                    .getDrawable(R.mipmap.arrow_up);
            // setCompoundDrawables does not size the drawable itself, so its bounds are set to its
            // minimum size first or the arrow would not be drawn.
            upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(),
                    upDrawable.getMinimumHeight());
            noteText.setCompoundDrawables(null, null, upDrawable, null);
            noteContentText.setVisibility(View.VISIBLE);
            noteExpanded = true;
        } else {
            Drawable downDrawable = rootView.getContext().getResources().getDrawable(R.mipmap.arrow_down);
            downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
            noteText.setCompoundDrawables(null, null, downDrawable, null);
            noteContentText.setVisibility(View.GONE);
            noteExpanded = false;
        }

    }


    /**
     * 充值选项变化刷新
     */
    private void notifyDiscountChanged() {
        // If neither mode is selected these zeros are what the callback receives.
        float discount = 0;
        int month = 0;
        int money = 0;
        if (discountSelected && !immediateSelected) {
            discount = Float.parseFloat(discountInfo.getDiscount());
            month = Integer.parseInt(discountInfo.getMonthnum());
            // checkDiscountAmount also writes the normalized amount back into the EditText, so the
            // callback and the field agree.
            money = checkDiscountAmount();
        } else if (!discountSelected && immediateSelected) {
            discount = Float.parseFloat(immediateDiscountInfo.getDiscount());
            month = Integer.parseInt(immediateDiscountInfo.getMonthnum());
            // In immediate mode a month count of 0 is reported as 1; the discount branch passes
            // its month count unchanged.
            month = month == 0 ? 1 : month;
            money = checkImmediateAmount();
        }
        // The callback is optional; with none registered only the field rewrites above take
        // effect.
        if (refreshCallBack != null) {
            refreshCallBack.refreshRechargeDiscountSaveMoney(month, money, discount);
        }
    }

    /**
     * 根据输入结果得到排除非法金额的充值金额
     */
    private int checkImmediateAmount() {
        // Empty input falls back to 100; text that is not an int, such as one too large, makes
        // parseInt throw NumberFormatException.
        String inputMoney = moneyEditText.getText().toString();
        int money = 100;
        if (!TextUtils.isEmpty(inputMoney)) {
            money = Integer.parseInt(inputMoney);
            int maxOneRecharge = PreferenceHelper.getInstance(rootView.getContext()).getMaxOneRecharge();
            if (money < maxOneRecharge) {
                // Below the cap, off-step values round up: 250 becomes 300, and 0 stays a multiple
                // but then hits the 100 floor below.
                if (money % 100 != 0) {
                    money = (int) (Math.ceil(money / 100.0) * 100);
                }
                // Rounding up can pass the cap, so it is clamped again: with a cap of 550, input
                // 520 rounds to 600 and ends at 550.
                money = money > maxOneRecharge ? maxOneRecharge : money;

                if (money < 100 && money >= 0) {
                    ToastUtils.ShowToastShort("单笔最低100元");
                    money = 100;
                }
            } else {
                // Reached when the input equals the cap as well as when it exceeds it, so an
                // amount at the cap still shows this toast.
                ToastUtils.ShowToastShort("单笔最高可购" + maxOneRecharge + "元");
                money = maxOneRecharge;
            }
        }
        setMoneyInput(money);
        return money;
    }

    /**
     * 根据输入结果得到排除非法金额的充值金额
     */
    private int checkDiscountAmount() {
        String inputMoney = moneyEditText.getText().toString();
        int money = 1000;
        // "0" is treated like empty input and becomes 1000 without a toast.
        if (!TextUtils.isEmpty(inputMoney) && !TextUtils.equals(inputMoney, "0")) {
            money = Integer.parseInt(inputMoney);
            if (money % 1000 != 0) {
                // Rounds up to the next 1000: 1500 becomes 2000, and 1 becomes 1000, which is not
                // below 1000, so no toast is shown.
                money = (int) (1000 * Math.ceil(money / 1000.0));
            }
            if (money < 1000) {
                ToastUtils.ShowToastShort("单笔最低1000元");
                money = 1000;
            }
        }
        setMoneyInput(money);
        return money;
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id; only the six views wired in bindListeners reach this method.
        switch (v.getId()) {
            case R.id.iv_recharge_subtraction:
                // Each amount button first steps the value and redraws the totals, then
                // notifyDiscountChanged re-normalizes the field through the check method of the
                // active mode before reporting it.
                decreaseAmount();
                notifyDiscountChanged();
                break;
            case R.id.iv_recharge_add:
                increaseAmount();
                notifyDiscountChanged();
                break;
            case R.id.iv_recharge_info_icon:
                // Reads the labels last written by updateTotals, so the popup gets the per-month
                // amount and the raw month count, not the multiplied total.
                String totalMoney=moneyText.getText().toString();
                String totalMonth=monthCountText.getText().toString();
                showDetailDialog(Integer.parseInt(totalMoney),Integer.parseInt(totalMonth));
                break;
            case R.id.ll_immediate_recharge:
                // Selection must come before notifyDiscountChanged, which picks its branch from
                // the flags; immediate totals always use one month.
                setImmediateSelected(true);
                updateTotals(checkImmediateAmount(), Float.parseFloat(immediateDiscountInfo.getDiscount()), 1);
                notifyDiscountChanged();
                break;
            case R.id.ll_discount_recharge:
                // Switching to discount mode rounds the current field up to a multiple of 1000, so
                // 300 from immediate mode becomes 1000.
                setDiscountSelected(true);
                updateTotals(checkDiscountAmount(), Float.parseFloat(discountInfo.getDiscount()), Integer.parseInt(discountInfo.getMonthnum()));
                notifyDiscountChanged();
                break;
            case R.id.tv_note:
                toggleNote();
                break;
            default:
                break;
        }

    }

    /**
     * 金额递减操作
     */
    private void decreaseAmount() {
        // Empty input leaves the field untouched in both modes; with neither mode selected the
        // method does nothing.
        String inputMoney = moneyEditText.getText().toString();
        int moneyNumber = 100;
        if (immediateSelected && !discountSelected) {
            if (!TextUtils.isEmpty(inputMoney)) {
                moneyNumber = Integer.parseInt(inputMoney);
                // There is no cap check here; when the value came from increaseAmount or isAccord
                // it was already clamped, and the following notifyDiscountChanged clamps it again.
                if (moneyNumber >= 100) {
                    if (moneyNumber % 100 != 0) {
                        // Integer division drops the remainder: 1250 snaps to 1200 on this
                        // press instead of losing a full 100.
                        moneyNumber = (int) (100 * Math.floor(moneyNumber / 100));
                    } else {
                        // An on-step value loses one step: 300 becomes 200, while 100 becomes 0,
                        // shows the minimum toast and is lifted back to 100 by the clamp below.
                        moneyNumber = moneyNumber - 100;
                        if (moneyNumber < 100)
                            ToastUtils.ShowToastShort(rootView.getResources().getString(R.string.min_amount));
                    }
                    // Keeps immediate mode at its floor, so 150 steps down to 100, never to 0.
                    moneyNumber = moneyNumber <= 100 ? 100 : moneyNumber;
                } else {
                    moneyNumber = 100;
                    ToastUtils.ShowToastShort(rootView.getResources().getString(R.string.min_amount));
                }
                setMoneyInput(moneyNumber);
                updateTotals(moneyNumber, Float.parseFloat(immediateDiscountInfo.getDiscount()), 1);
            }
        } else if (discountSelected && !immediateSelected) {
            if (!TextUtils.isEmpty(inputMoney)) {
                moneyNumber = Integer.parseInt(inputMoney);
                if (moneyNumber >= 1000) {
                    if (moneyNumber % 1000 != 0) {
                        // Integer division drops the remainder before the floor, so 2500 snaps
                        // down to 2000 rather than losing a full 1000.
                        moneyNumber = (int) (1000 * Math.floor(moneyNumber / 1000));
                    } else {
                        // 1000 becomes 0 here, triggers the minimum toast and is lifted back to
                        // 1000 by the clamp after this block.
                        moneyNumber = moneyNumber - 1000;
                        if (moneyNumber < 1000)
                            ToastUtils.ShowToastShort(rootView.getResources().getString(R.string.min_amount_k));
                    }
                } else {
                    // Anything below 1000, including 0, jumps straight to the 1000 minimum.
                    moneyNumber = 1000;
                    ToastUtils.ShowToastShort(rootView.getResources().getString(R.string.min_amount_k));
                }
                // Applied after both branches, so the discount amount never leaves this method
                // below 1000.
                moneyNumber = moneyNumber <= 1000 ? 1000 : moneyNumber;
                setMoneyInput(moneyNumber);
                updateTotals(moneyNumber, Float.parseFloat(discountInfo.getDiscount()), Integer.parseInt(discountInfo.getMonthnum()));
            }
        }
    }

    /**
     * 金额递增操作
     */
    private void increaseAmount() {
        // Only used as the fallback for discount mode below 1000.
        int min = 1000;
        String inputMoney = moneyEditText.getText().toString();

        int moneyNumber = 100;
        if (immediateSelected && !discountSelected) {

            if (!TextUtils.isEmpty(inputMoney)) {
                moneyNumber = Integer.parseInt(inputMoney);
                if (moneyNumber >= 100) {
                    if (moneyNumber % 100 != 0) {
                        // A value off the 100 step goes up to the next step: 1250 becomes 1300.
                        moneyNumber = (int) (Math.ceil(moneyNumber / 100.0) * 100);
                    } else {
                        // The cap is not checked here; onClick then calls notifyDiscountChanged,
                        // whose checkImmediateAmount clamps the value to the cap and writes it
                        // back.
                        moneyNumber = moneyNumber + 100;
                    }
                } else {
                    // Below 100, including 0, the first press only raises the value to 100.
                    moneyNumber = 100;
                    Toast.makeText(rootView.getContext(), rootView.getResources().getString(R.string.min_amount), Toast.LENGTH_SHORT).show();
                }
                setMoneyInput(moneyNumber);
                updateTotals(moneyNumber, Float.parseFloat(immediateDiscountInfo.getDiscount()), 1);
            }
        } else if (discountSelected && !immediateSelected) {

            if (!TextUtils.isEmpty(inputMoney)) {
                moneyNumber = Integer.parseInt(inputMoney);
                if (moneyNumber >= 1000) {
                    if (moneyNumber % 1000 != 0) {
                        // An off-step value goes up to the next step here too: 2500 becomes 3000.
                        moneyNumber = (int) (1000 * Math.ceil(moneyNumber / 1000.0));
                    } else {
                        moneyNumber = moneyNumber + 1000;
                    }
                    moneyNumber = moneyNumber <= 1000 ? 1000 : moneyNumber;
                } else {
                    ToastUtils.ShowToastShort(rootView.getResources().getString(R.string.min_amount_k));
                    // Below 1000 the press raises the value to the 1000 minimum instead of adding
                    // a step.
                    moneyNumber = min;
                }
                setMoneyInput(moneyNumber);
                updateTotals(moneyNumber, Float.parseFloat(discountInfo.getDiscount()), Integer.parseInt(discountInfo.getMonthnum()));
            }
        }
    }

    /**
     * 得到充值金额
     */
    public int getRechargeMoney() {
        // Parses the field as it stands, so empty or non-numeric text throws; isAccord can be run
        // first to leave a valid number there.
        return Integer.parseInt(moneyEditText.getText().toString());
    }

    /**
     * 得到选中充值选项（折扣or即时）
     */
    public RechargeInfoResponse.DiscountOption getSelectDiscountInfoModel() {
        // When neither or both flags are set, the immediate option is returned.
        if (discountSelected && !immediateSelected)
            return discountInfo;
        return immediateDiscountInfo;
    }

    public View getView() {
        return rootView;
    }

    /**
     * A later call replaces the earlier callback; null is allowed because notifyDiscountChanged
     * checks for it.
     */
    public void setOnRefreshRechargeDiscountMoneyCallBack(RefreshCallBack refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }

    public interface RefreshCallBack {
        /**
         * rechargeMoney is the per-month amount from the field, not the month-multiplied total,
         * and discount is in tenths as in updateTotals.
         */
        void refreshRechargeDiscountSaveMoney(int month, int rechargeMoney, float discount);
    }

    /**
     * 判断充值金额是否合法，并刷新输入框与金额
     *
     * @return 金额是否合法
     */
    public boolean isAccord() {
        // Returns false whenever it had to correct or refill the amount, so the caller can stop
        // and let the user see the new value; with neither mode selected it returns true and
        // changes nothing.
        int min = 100;
        boolean accord = true;
        String inputMoney = moneyEditText.getText().toString();
        int moneyNumber = min;
        if (immediateSelected && !discountSelected) {
            // Empty immediate input is reported and replaced by the 100 minimum.
            if (TextUtils.isEmpty(inputMoney)) {
                ToastUtils.ShowToastShort(R.string.accord_tip);
                accord = false;
            } else {
                int inputNumber = Integer.parseInt(inputMoney);
                int maxOneRecharge = PreferenceHelper.getInstance(rootView.getContext()).getMaxOneRecharge();
                // Only an input equal to the cap passes without being a multiple of 100. An input
                // below the cap that is off the step is rounded up, for example 250 to 300, and
                // reported as not accord; so is 0, which goes up to the 100 minimum.
                if (inputNumber < maxOneRecharge) {
                    if (inputNumber % 100 != 0 || inputNumber < min) {
                        int roundedMoney = Math.max(min, (int) (min * Math.ceil(inputNumber / 100.0)));
                        // When the cap is below 100 the field is reset to 100 rather than to the
                        // rounded value; both branches show the same tip.
                        if (maxOneRecharge < min) {
                            ToastUtils.ShowToastShort(R.string.accord_tip);
                        } else {
                            ToastUtils.ShowToastShort(R.string.accord_tip);
                            moneyNumber = roundedMoney;
                        }
                        accord = false;
                    } else {
                        moneyNumber = inputNumber;
                        accord = true;
                    }
                } else if (inputNumber > maxOneRecharge) {
                    ToastUtils.ShowToastShort("单笔最高可购" + maxOneRecharge + "元");
                    moneyNumber = maxOneRecharge;
                    accord = false;
                } else {
                    moneyNumber = inputNumber;
                    accord = true;
                }
            }
            // Both branches write back the amount, redraw the totals and report it, whether or not
            // it passed.
            setMoneyInput(moneyNumber);
            updateTotals(moneyNumber, Float.parseFloat(immediateDiscountInfo.getDiscount()), 1);
            notifyDiscountChanged();
        } else if (discountSelected && !immediateSelected) {
            if (TextUtils.isEmpty(inputMoney)) {
                // Empty discount input is filled with the 1000 minimum and reported as not accord.
                moneyNumber = 1000;
                ToastUtils.ShowToastShort(R.string.accord_tip_k);
                accord = false;
            } else {
                moneyNumber = Integer.parseInt(inputMoney);
                // Only multiples of 1000 from 1000 up pass, and there is no upper cap in this
                // mode. 1500 is rewritten to 2000 and 0 to 1000, and both return false, so the user
                // sees the corrected amount before going on.
                if (moneyNumber % 1000 != 0 || moneyNumber < 1000) {
                    moneyNumber = (int) (1000 * Math.ceil(moneyNumber / 1000.0));
                    if (moneyNumber < 1000) {
                        moneyNumber = 1000;
                        ToastUtils.ShowToastShort(R.string.accord_tip_k);
                    } else {
                        ToastUtils.ShowToastShort(R.string.accord_tip_k);
                    }
                    accord = false;
                } else {
                    accord = true;
                }

            }
            setMoneyInput(moneyNumber);
            // Discount totals use the option's month count, so the redrawn sum is the amount times
            // those months.
            updateTotals(moneyNumber, Float.parseFloat(discountInfo.getDiscount()), Integer.parseInt(discountInfo.getMonthnum()));
            notifyDiscountChanged();
        }
        return accord;
    }


}
