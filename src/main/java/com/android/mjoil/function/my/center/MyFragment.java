/*
 * Drives the account tab: a profile header and a seven-entry menu in one swipe-to-refresh list,
 * filled from the account summary that MyIndexPresenter fetches with act user_index. A load starts
 * from initView, a swipe or a login event, and each result lands in complete. complete stops the
 * spinners, fills the header and stores the bank account and fuel-card count that the menu reads
 * later. EventBus handlers keep the header and those fields in step with login, bank-card and
 * fuel-card changes. Menu taps open screens, sending signed-out users to login for entries that
 * need an account, and the service call goes through a CALL_PHONE permission check.
 */
package com.android.mjoil.function.my.center;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseFragment;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.recycler.HeaderRecyclerAdapter;
import com.android.mjoil.expand.recycler.OnItemClickListener;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.event.LoginStateEvent;
import com.android.mjoil.function.my.adapter.MenuAdapter;
import com.android.mjoil.function.my.event.BankCardsEvent;
import com.android.mjoil.function.my.profile.MyIndexPresenter;
import com.android.mjoil.function.my.profile.ProfileDataContract;
import com.android.mjoil.function.my.view.MyHeaderView;
import com.android.mjoil.function.my.wallet.UserAccountInfo;
import com.android.mjoil.function.refuel.fuelCardRecharge.event.CardStatus;
import com.android.mjoil.function.version.store.VersionPrefs;
import com.android.mjoil.util.Navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
        , OnItemClickListener.OnRecyclerViewItemClickListener, ProfileDataContract.ViewCallback
        , EasyPermissions.PermissionCallbacks{

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MenuAdapter menuAdapter;
    private MyHeaderView profileHeader;
    private TextView phoneText;//登录手机号码
    private ImageView messageImage;

    private MyIndexPresenter presenter;

    /**
     * Bank account from the last summary. Null means none, and in complete that also sets the
     * authentication flag to false.
     */
    private UserAccountInfo.UserArrInfo.BankAccount userBankBean;

    /**
     * Fuel-card count as the server sends it, null before the first load. A null, empty or "0"
     * value makes menu entry 3 open the add-card screen instead of the manager.
     */
    private String oilBindNum;


    /**
     * The presenter is created and attached on first use, so the first call may come from
     * initView, a swipe or an event. When signed out, no request goes out and only the swipe
     * spinner is stopped, because no complete call will arrive to stop it.
     */
    private void loadMyIndex() {
        if (presenter == null) {
            presenter = new MyIndexPresenter();
            presenter.attachView(this);
        }
        if (UserPrefs.getInstance(getActivity()).isUserOnline()) {
            Map<String, String> params = new HashMap<>();
            params.put("act", "user_index");
            presenter.myIndext(getActivity(), params);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Subscribes at construction, before initView has run, so the handlers skip events that come
     * before it. The only unregister is in onDestroy.
     */
    public MyFragment() {
        EventBus.getDefault().register(this);    //注册订阅者
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_ly);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.kRedColor);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_my);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        phoneText.setOnClickListener(this);
        messageImage = (ImageView) view.findViewById(R.id.iv_head_msg);
        messageImage.setOnClickListener(this);

        // The order matters. phoneText must exist before refreshLoginState sets its visibility,
        // refreshLoginState creates profileHeader, and setupAdapter needs both profileHeader and
        // the menuAdapter built by initMenuItems.
        initMenuItems();
        refreshLoginState();
        setupAdapter();
        if (UserPrefs.getInstance(getActivity()).isUserOnline()) {
            // The dialog is shown only when a request will really be sent, since only complete
            // dismisses it.
            ProgressDialogManager.getInstance().showWithMessage(getActivity(), getString(R.string.loading));
            loadMyIndex();
        }
    }

    private void setupAdapter() {
        // The menu adapter is wrapped so the profile header sits as the first row, ahead of the
        // menu entries, and scrolls with them.
        HeaderRecyclerAdapter headerRecyclerAdapter = new HeaderRecyclerAdapter(menuAdapter);
        headerRecyclerAdapter.addHeaderView(profileHeader.getView());
        recyclerView.setAdapter(headerRecyclerAdapter);
    }


    private void refreshLoginState() {

        // The header is built once and kept across login changes; later calls only switch its
        // state.
        if (profileHeader == null) {
            profileHeader = new MyHeaderView(getActivity());
        }

        if (UserPrefs.getInstance(getActivity()).isUserOnline()) {
            profileHeader.setLoginState(true);
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(UserPrefs.getInstance(getActivity()).getShowMobile());
        } else {
            profileHeader.setLoginState(false);
            phoneText.setVisibility(View.INVISIBLE);
            // The previous account's bank card goes with it.
            userBankBean = null;
            profileHeader.setUserBankBean(userBankBean);
        }
    }


    private void initMenuItems() {
        menuAdapter = new MenuAdapter();
        menuAdapter.setOnRecyclerViewItemClickListener(this);
        // Titles and icons are parallel lists matched by index. onRecyclerViewItemClick handles
        // tags 0 to 6 in the same order: fuel orders, shop orders, invite friends, fuel cards,
        // address, customer service, settings.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.refuel_item_title));
        titles.add(getString(R.string.shop_item_title));
        titles.add("邀请好友");
        titles.add(getString(R.string.refuel_cards_manager_title));
        titles.add(getString(R.string.adress_manager_title));
        titles.add(getString(R.string.contact_service_title));
        titles.add(getString(R.string.set_title));
        menuAdapter.setTitleList(titles);

        List<Integer> icons = new ArrayList<>();
        icons.add(R.mipmap.my_refuel_order_icon);
        icons.add(R.mipmap.my_shop_order_icon);
        icons.add(R.mipmap.my_per_apprentice);
        icons.add(R.mipmap.my_refuel_cards_manager_icon);
        icons.add(R.mipmap.my_adress_icon);
        icons.add(R.mipmap.my_contact_service_icon);
        icons.add(R.mipmap.my_set_icon);
        menuAdapter.setTitleIconList(icons);
    }


    @Override
    public void complete(boolean isSuccess, Object result) {
        // Both spinners stop whatever the outcome: the swipe spinner and the progress dialog shown
        // by initView.
        swipeRefreshLayout.setRefreshing(false);
        ProgressDialogManager.getInstance().dismiss();
        if (isSuccess) {
            UserAccountInfo accountInfo = (UserAccountInfo) result;
            oilBindNum = accountInfo.getOil_bind_num();

            userBankBean = accountInfo.getUser_arr().getUser_bank();
            profileHeader.setTotalAssets(Double.valueOf(accountInfo.getUser_ubao_arr().getTotal_ubao()));
            profileHeader.setUbao(Double.valueOf(accountInfo.getUser_ubao_arr().getUbao()));
            profileHeader.setLockUbao(Double.valueOf(accountInfo.getUser_ubao_arr().getLock_ubao()));
            profileHeader.setUserBankBean(userBankBean);
            profileHeader.setCanWithdrawValue(Double.valueOf(accountInfo.getUser_arr().getMoney_encrypt()));
            // The authentication flag follows the bank account: true when the summary has one,
            // false when it has none.
            UserPrefs.getInstance(getActivity()).setIsAuthentication(userBankBean != null ? true : false);
        } else {
            // On failure the result is the message text, and the header and stored fields keep
            // their earlier values.
            Toast.makeText(getActivity(), (String) result, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankChangeEvent(BankCardsEvent event) {
        // Before initView there is no view to update; initView loads the current data itself.
        if (swipeRefreshLayout == null) return;
        //添加银行卡时刷新界面
        if (event.isAddBankCards()) {
            // Adding a card reloads the whole summary so both the header and userBankBean pick it
            // up. A deletion only clears the header's card and leaves userBankBean as it was until
            // the next load. If both flags are set, both branches run.
            loadMyIndex();
        }
        if (event.isDelBankCards()) {
            profileHeader.setUserBankBean(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)   //订阅方法,执行在主线程
    public void onLoginStateEvent(LoginStateEvent event) {
        // refreshLoginState runs before loading, so the header switches state before the data
        // arrives. The spinner is shown by hand here because no swipe started it; complete() hides
        // it. Before initView there is no view yet; initView reads the login state itself.
        if (swipeRefreshLayout == null) return;
        if (event.isLoginIn() || event.isLoginOut()) {
            refreshLoginState();
            if (event.isLoginIn()) {
                swipeRefreshLayout.setRefreshing(true);
                loadMyIndex();
            }
            if (event.isLoginOut()) {
                userBankBean = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuelCardAddEvent(CardStatus cardsEvent) {
        // Any non-null card event marks a card as bound, so menu entry 3 opens the manager. The
        // next summary load replaces this with the server's count.
        if(cardsEvent != null){
            oilBindNum = "1";
        }
    }

    @Override
    public void onClick(View v) {
        // The phone number opens the security center and the message icon opens the message
        // center; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_phone:
                Navigator.startSecurityCenterActivity(v.getContext());
                break;
            case R.id.iv_head_msg:
                Navigator.startMessageCenterActivity(v.getContext());
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register in the constructor. The presenter is detached only if
        // loadMyIndex ever created it.
        EventBus.getDefault().unregister(this);//注销订阅者
        if(presenter != null){
            presenter.detachView();
        }
    }

    @Override
    public void onRefresh() {
        // When signed out, loadMyIndex just stops the spinner that this swipe started.
        loadMyIndex();
    }

    @Override
    public void onRecyclerViewItemClick(View view) {
        // Entries 0 to 4 need a signed-in user and open login otherwise; 5 and 6 work signed out.
        // Web entries append the user's crypt_user value as a query parameter to the page URL.
        String tag = (String) view.getTag();
        if ("0".equals(tag)) {
            if (UserPrefs.getInstance(getActivity()).isUserOnline()) {
                Navigator.startRefuelOrderActivity(getActivity());
            } else {
                Navigator.startLogin(getActivity());
            }
        } else if ("1".equals(tag)) {
            if (UserPrefs.getInstance(getActivity()).isUserOnline()) {
                Navigator.startWebViewLoadActivity(getActivity(), "商城订单", UrlConfig.storeOrderUrl + "?crypt_user=" + UserPrefs.getInstance(getActivity()).getCryptUser());
            } else {
                Navigator.startLogin(getActivity());
            }
        } else if ("2".equals(tag)) {
            if (UserPrefs.getInstance(getActivity()).isUserOnline()) {
                Navigator.startWebViewLoadActivity(getActivity(), "邀请好友", UrlConfig.activityPageUrl + "?crypt_user=" + UserPrefs.getInstance(getActivity()).getCryptUser());
            } else {
                Navigator.startLogin(getActivity());
            }
        } else if ("3".equals(tag)) {
            if (UserPrefs.getInstance(getActivity()).isUserOnline()) {
                // Before any summary has loaded, oilBindNum is null, so this takes the add-card
                // path.
                if (!TextUtils.isEmpty(oilBindNum) && !"0".equals(oilBindNum)) {
                    Navigator.startFuelCardsManage(view.getContext());
                } else {
                    Navigator.startFuelAddCards(view.getContext(), true);
                }
            } else {
                Navigator.startLogin(getActivity());
            }
        } else if ("4".equals(tag)) {
            if (UserPrefs.getInstance(getActivity()).isUserOnline()) {
                Navigator.startAdressManageWebActivity(getActivity(), "收货地址管理", UrlConfig.addressUrl+ "?crypt_user=" + UserPrefs.getInstance(getActivity()).getCryptUser());
            } else {
                Navigator.startLogin(getActivity());
            }
        } else if ("5".equals(tag)) {
            // Below Android 6 the permission is granted at install, so the dialog opens at once.
            // Otherwise the request, with code 0, comes back through onRequestPermissionsResult to
            // onPermissionsGranted or onPermissionsDenied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !EasyPermissions.hasPermissions(getActivity(), callPhonePermissions)) {
                EasyPermissions.requestPermissions(MyFragment.this, "请允许应用使用打电话权限", 0, callPhonePermissions);
            } else {
                showServicePhoneDialog();
            }
        } else if ("6".equals(tag)) {
            Navigator.startSetingActivity(view.getContext());
        }
    }

    /**
     * These are the permissions the service call needs; onPermissionsGranted compares the granted
     * list against this array's length.
     */
    static final String[] callPhonePermissions = {Manifest.permission.CALL_PHONE};


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // The dialog opens only when every requested permission was granted; a partial grant shows
        // the help text instead.
        if (list.size() == callPhonePermissions.length) {
            showServicePhoneDialog();
        } else {
            Toast.makeText(getActivity(), getString(R.string.string_help_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // A plain denial does nothing, so the next tap asks again. Only a permanent denial offers
        // the app settings screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this, getString(R.string.string_help_text))
                    .setTitle("帮助")
                    .setPositiveButton("设置")
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setRequestCode(0)
                    .build().show();
        }
    }

    private void showServicePhoneDialog() {
        final String phone = VersionPrefs.getInstance(getActivity()).getServicePhone();
        // With no stored service number, no dialog opens and the tap has no visible effect.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("客服电话")
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The call starts only from the positive button. phone is final so this
                        // listener can read it.
                        Navigator.startPhone(getActivity(), phone);
                    }
                }).create();
        alertDialog.show();
    }

}
