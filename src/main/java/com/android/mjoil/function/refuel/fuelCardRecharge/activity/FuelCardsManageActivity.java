/*
 * Lists the user's bound fuel cards and lets them delete a card, mark one as default, or open the
 * add-card and help screens. One DeletePresenter sends every request, each with an "oil_bind" or
 * "oil_bind_list" action, and the replies arrive in complete, delComplete and setDefaultComplete.
 * The list reloads on every onStart and on pull-to-refresh. cardList mirrors what the adapter
 * shows and decides whether the empty view is visible. Tapping an item closes the screen, and
 * closing it while no cards are listed posts CardStatus on the default EventBus.
 */
package com.android.mjoil.function.refuel.fuelCardRecharge.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.function.refuel.fuelCardRecharge.adapter.FuelCardsAdapter;
import com.android.mjoil.function.refuel.fuelCardRecharge.response.BindListResponse;
import com.android.mjoil.function.refuel.fuelCardRecharge.event.CardStatus;
import com.android.mjoil.function.refuel.fuelCardRecharge.listener.CardActionListener;
import com.android.mjoil.function.refuel.fuelCardRecharge.presenter.DeleteContract;
import com.android.mjoil.function.refuel.fuelCardRecharge.presenter.DeletePresenter;
import com.android.mjoil.util.CollectionUtils;
import com.android.mjoil.util.Navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:	加油中心管理加油卡界面
 */
public class FuelCardsManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CardActionListener, DeleteContract.DeleteView {

    RecyclerView cardsList;
    FuelCardsAdapter cardsAdapter;
    DeletePresenter presenter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Starts empty in initRecycler. It is replaced on each successful load and edited in place on
     * delete.
     */
    List<BindListResponse.BoundCard> cardList;
    LinearLayout emptyView;
    Button addButton;
    TextView helpText;

    /**
     * Position passed to setDefault. It is applied to the adapter only after the server confirms.
     */
    private int defaultPosition;//用户设置默认油卡的位置

    /**
     * The card whose delete request is in flight. There is one slot only, so a second delete
     * before the reply overwrites it.
     */
    private BindListResponse.BoundCard pendingDeleteCard;

    /**
     * Sends the bind action again with is_default "1" for an existing bind_id.
     */
    private void requestSetDefault(String bind_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "oil_bind");
        params.put("bind_id", bind_id);
        params.put("is_default", "1");
        presenter.setDefault(this, params);
    }

    /**
     * 删除油卡
     */
    private void requestDelete(String bind_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "oil_bind");
        params.put("bind_id", bind_id);
        params.put("is_delete", "1");
        presenter.delete(this, params);
    }

    private void initPresenter() {
        presenter = new DeletePresenter();
        presenter.attachView(this);
    }

    private void loadCards() {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "oil_bind_list");//加油卡列表
        presenter.getList(this, params);
    }


    private void initRecycler() {
        // Created before any load, so onClick and onDestroy can call size and isEmpty even if no
        // load has succeeded.
        cardList = new ArrayList<>();
        cardsList.setLayoutManager(new LinearLayoutManager(this));
        cardsAdapter = new FuelCardsAdapter();
        cardsAdapter.setFuelCardItemControlListener(this);
        cardsList.setAdapter(cardsAdapter);
        cardsAdapter.setOnItemClickListener(new FuelCardsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Selecting a card only closes this screen; the position is not used.
                finish();
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        cardsList = (RecyclerView) findViewById(R.id.rv_cards);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.kRedColor);
        emptyView = (LinearLayout) findViewById(R.id.fl_empty);
        addButton = (Button) findViewById(R.id.btn_fuel_add_cards);
        addButton.setOnClickListener(this);
        helpText = (TextView) findViewById(R.id.tv_bl);
        helpText.setOnClickListener(this);

    }


    @Override
    public void complete(boolean success, Object object) {
        // The spinner stops whether the load succeeded or failed.
        refreshLayout.setRefreshing(false);
        if (success) {
            // Replaced by the server list; a missing list (no bound cards) counts as empty. After a
            // failure the previous list stays and decides the empty view.
            cardList = ((BindListResponse) object).getBind_list();
            if (cardList == null) {
                cardList = new ArrayList<>();
            }
            cardsAdapter.setSrcList(cardList);
            cardsAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, (String) object, Toast.LENGTH_SHORT).show();
        }
        if (CollectionUtils.isNullOrEmpty(cardList)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void delComplete(boolean success, Object object) {
        if (success) {
            if (pendingDeleteCard != null) {
                // List.remove uses equals, so it removes the first element equal to the stored
                // card. The same list object is then given back to the adapter.
                cardList.remove(pendingDeleteCard);
                cardsAdapter.setSrcList(cardList);
                cardsAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(this, (String) object, Toast.LENGTH_SHORT).show();
        }
        if (CollectionUtils.isNullOrEmpty(cardList)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void delete(BindListResponse.BoundCard card) {

        if (card != null) {
            pendingDeleteCard = card;
            requestDelete(card.getId());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_fuel_add_cards: {
                Navigator.startFuelAddCards(view.getContext(),
                        cardList.size() == 0);
            }
            break;
            case R.id.tv_bl: {
                Navigator.startWebViewLoadActivity(view.getContext(),
                        "如何办理加油卡",
                        UrlConfig.oilDescriptionUrl);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_cards_manage);
        initTitleBarFragment();
        setupViews();
        initRecycler();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // An empty list here posts CardStatus, which makes FuelCardRechargeActivity reload its
        // card data.
        if (cardList.isEmpty()) {
            CardStatus status = new CardStatus();
            EventBus.getDefault().post(status);
        }
    }

    @Override
    public void onRefresh() {
        loadCards();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting to the view delays the spinner and the load until the view's message queue runs
        // them on the main thread.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadCards();
            }
        });
    }

    @Override
    public void setDefault(int position) {
        defaultPosition = position;
        // position indexes cardList, so it matches the adapter row only while both hold the same
        // list.
        requestSetDefault(cardList.get(position).getId());
    }

    @Override
    public void setDefaultComplete(boolean success, Object object) {
        if (success) {
            // Only the adapter learns which row is the default; the cards in cardList are not
            // changed.
            cardsAdapter.setDefaultPosition(defaultPosition);
            cardsAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, (String) object, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void titleBarLeftEvent() {
        finish();
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    public String titleName() {
        return getString(R.string.fuel_cards_manage);
    }
}
