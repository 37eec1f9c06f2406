/*
 * Builds the account header of the "my" page and keeps the figures behind it (total assets,
 * withdrawable amount, ubao, lockUbao and the bound bank account) so that clicks can pass them on
 * to Navigator screens. Call setLoginState first. setCanWithdrawValue and setUserBankBean read
 * loginState to choose between real values and a grey "--" placeholder. setLoginState(true) does
 * not redraw those two rows, so they have to be set again after it. Clicks on the withdraw and
 * bank card rows check UserPrefs for an online user and send anyone offline to the login screen.
 */
package com.android.mjoil.function.my.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.my.wallet.UserAccountInfo.UserArrInfo.BankAccount;
import com.android.mjoil.util.CommonUtils;
import com.android.mjoil.util.Navigator;

public class MyHeaderView implements View.OnClickListener {
    private View rootView;
    private TextView zzcValueText, ktxValueText, yhkValueText, zzcText;
    private ImageView iconImage;
    private FrameLayout loginLayout;
    private RelativeLayout ktxRow, yhkRow;
    /**
     * These are stored only so onClick can forward them; ubao and lockUbao are never displayed by
     * this class.
     */
    private double totalAssets, canWithdrawValue, ubao, lockUbao;
    private BankAccount userBankBean;
    /**
     * Changed only through setLoginState; it decides how the withdraw and bank card rows are
     * drawn.
     */
    private boolean loginState;

    public MyHeaderView(final Context context) {
        rootView = View.inflate(context, R.layout.my_header_layout, null);

        zzcValueText = (TextView) rootView.findViewById(R.id.tv_zzc_value);
        zzcValueText.setOnClickListener(this);
        CommonUtils.setMediumTypeface(context, zzcValueText);
        ktxValueText = (TextView) rootView.findViewById(R.id.tv_ktx_value);
        CommonUtils.setMediumTypeface(context, ktxValueText);
        yhkValueText = (TextView) rootView.findViewById(R.id.tv_yhk_value);
        CommonUtils.setMediumTypeface(context, yhkValueText);
        zzcText = (TextView) rootView.findViewById(R.id.tv_zzc);
        ktxRow = (RelativeLayout) rootView.findViewById(R.id.rv_ktx);
        ktxRow.setOnClickListener(this);
        yhkRow = (RelativeLayout) rootView.findViewById(R.id.rv_yhk);
        yhkRow.setOnClickListener(this);
        iconImage = (ImageView) rootView.findViewById(R.id.iv_icon);
        loginLayout = (FrameLayout) rootView.findViewById(R.id.fl_login);
        // All four registered views route to onClick, which tells them apart by resource id.
        loginLayout.setOnClickListener(this);
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_login:
                Navigator.startLogin(v.getContext());
                break;
            case R.id.rv_ktx:
                // Reads the session from UserPrefs rather than the loginState field. Withdrawing
                // also needs a bound card; without one, a toast asks the user to bind one.
                if (UserPrefs.getInstance(v.getContext()).isUserOnline()) {
                    if (userBankBean != null) {
                        Navigator.startWithdrawActivity(v.getContext(), canWithdrawValue);
                    } else {
                        Toast.makeText(v.getContext(), v.getContext().getString(R.string.no_bind_bank_card), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Navigator.startLogin(v.getContext());
                }
                break;
            case R.id.rv_yhk:
                if (UserPrefs.getInstance(v.getContext()).isUserOnline()) {
                    if (userBankBean != null) {
                        // Passes the card's id, number and bank name with an empty fourth
                        // argument. With no card bound, the row opens the add-card screen instead.
                        Navigator.startBankCardsActivity(v.getContext(), userBankBean.getId(), userBankBean.getBankcard(), userBankBean.getBank_name(), "");
                    } else {
                        Navigator.startAddBankCardsActivity(v.getContext());
                    }
                } else {
                    Navigator.startLogin(v.getContext());
                }
                break;
            case R.id.tv_zzc_value:
                // Not gated on login, but setLoginState(false) hides this view, so it can only be
                // tapped after setLoginState(true).
                Navigator.startMyTotalCapital1Activity(v.getContext(), totalAssets, ubao, lockUbao);
                break;
            default:
                break;
        }
    }

    public void setCanWithdrawValue(double canWithdrawValue) {
        this.canWithdrawValue = canWithdrawValue;
        // Logged in shows the formatted amount in red. Logged out shows a grey "--" whatever was
        // passed, though the value is still kept for the click.
        if (loginState) {
            ktxValueText.setText(CommonUtils.formatDouble(canWithdrawValue));
            ktxValueText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kRedColor));
        } else {
            ktxValueText.setText("--");
            ktxValueText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kTwoLevelColor));
        }
    }

    /**
     * Only stores the value for the total-assets click; the return is simply the argument.
     */
    public double setLockUbao(double lockUbao) {
        this.lockUbao = lockUbao;
        return lockUbao;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
        if (loginState) {
            //显示已登陆状态
            iconImage.setVisibility(View.GONE);
            loginLayout.setVisibility(View.GONE);
            zzcText.setVisibility(View.VISIBLE);
            zzcValueText.setVisibility(View.VISIBLE);
        } else {
            //显示未登陆状态
            iconImage.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            zzcText.setVisibility(View.GONE);
            zzcValueText.setVisibility(View.GONE);
            // Resets the withdraw row to its grey placeholder; the bank card row is not touched
            // here.
            setCanWithdrawValue(0);
        }
    }

    public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
        // Written regardless of login state; the text stays hidden while logged out.
        zzcValueText.setText(CommonUtils.formatDouble(totalAssets));
    }

    public double setUbao(double ubao) {
        this.ubao = ubao;
        return ubao;
    }

    public void setUserBankBean(BankAccount userBank) {
        this.userBankBean = userBank;
        if (loginState) {
            if (userBank == null) {
                yhkValueText.setText(rootView.getContext().getString(R.string.unbind));
            } else {
                String bankcard = userBank.getBankcard();
                // Masks all but the last four characters, e.g. "6222020012345678" becomes "
                // ****5678"; numbers of four characters or fewer are shown as they are.
                if (bankcard.length() > 4) {
                    bankcard = " ****" + bankcard.substring(bankcard.length() - 4, bankcard.length());
                }
                // The leading space of the mask is the only separator between getBankzone() and
                // the number.
                yhkValueText.setText(userBank.getBankzone() + bankcard);
            }
            yhkValueText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kOneLevelColor));
        } else {
            yhkValueText.setText("--");
            yhkValueText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.kTwoLevelColor));
        }
    }
}
