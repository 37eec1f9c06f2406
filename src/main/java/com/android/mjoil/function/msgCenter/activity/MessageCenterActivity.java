/*
 * Shows the user's system messages in a list that loads page by page. Pulling down resets to page
 * 1 and clears the list, and pulling up asks for the next page; both go through loadMessages, and
 * the reply comes back through complete. Once the first non-empty page arrives, the adapter holds
 * the messages list itself, so clearing or appending here changes what it shows after
 * notifyDataSetChanged. onCreate sets up the views before the presenter, then posts the first
 * load.
 */
package com.android.mjoil.function.msgCenter.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.expand.swipeRefreshCustom.ExpandSwipeRefreshLayout;
import com.android.mjoil.expand.swipeRefreshCustom.SwipyRefreshLayoutDirection;
import com.android.mjoil.function.msgCenter.adapter.MessageAdapter;
import com.android.mjoil.function.msgCenter.model.MessageList;
import com.android.mjoil.function.msgCenter.presenter.MessageContract;
import com.android.mjoil.function.msgCenter.presenter.MessagePresenter;
import com.android.mjoil.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements MessageContract.MessageView {

    private MessagePresenter presenter;

    private RecyclerView recyclerView;
    private ExpandSwipeRefreshLayout swipeRefresh;

    private MessageAdapter adapter;

    /**
     * Next page to request. It advances only when a reply carries at least one message, so an
     * empty page leads the next pull to ask for the same number again.
     */
    private int page = 1;

    /**
     * After the first non-empty page, this same list object is handed to the adapter, so clear()
     * and addAll() here act on what the screen displays.
     */
    private List<MessageList.Message> messages = new ArrayList<>();
    private LinearLayout emptyLayout;

    private void initPresenter() {
        presenter = new MessagePresenter();
        presenter.attachView(this);
    }

    private void loadMessages() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("act", "user_msg_system");
        // The page is sent as text; for example, page 3 becomes "3".
        maps.put("page", String.valueOf(page));
        presenter.messageList(MessageCenterActivity.this, maps);
    }

    //初始化下拉刷新控件
    private void initSwipeRefresh() {
        swipeRefresh = (ExpandSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.kRedColor);
        swipeRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeRefresh.setOnRefreshListener(new ExpandSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top resets the list. A pull from the bottom, enabled by
                // BOTH, keeps page and messages so that the next page is appended.
                if (direction.equals(SwipyRefreshLayoutDirection.TOP)) {
                    page = 1;
                    messages.clear();
                }
                loadMessages();
            }
        });
    }

    //初始化列表控件
    private void initRecyclerView() {
        // The guard stops repeated setupViews calls from replacing the adapter and losing the list
        // it holds.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new MessageAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    @Override protected void setupViews() {
        super.setupViews();
        emptyLayout = (LinearLayout) findViewById(R.id.fl_empty);
        initTitleBarFragment();
        initSwipeRefresh();
        initRecyclerView();
    }

    @Override
    public void complete(boolean isSuccess, Object obj) {
        // The spinner stops first, on success and on failure alike.
        swipeRefresh.setRefreshing(false);
        if (isSuccess) {
            MessageList response = (MessageList) obj;
            List<MessageList.Message> msglist = response.getMsg_list();
            if (!CollectionUtils.isNullOrEmpty(msglist)) {
                // For example, if page 1 returns 10 messages, page becomes 2 and the 10 are
                // appended; an empty or null list leaves page unchanged.
                page = page + 1;
                messages.addAll(msglist);
                adapter.setSrcList(messages);
            }
        } else {
            // On failure, obj is cast to String, so a failure call must pass text.
            Toast.makeText(MessageCenterActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
        }
        // Also when nothing came back: a pull down has already cleared the list the adapter shows.
        adapter.notifyDataSetChanged();
        // The empty layout shows whenever no messages are held after a reply, including after a
        // failed first load.
        if (messages.isEmpty()) {//显示缺省页面
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String titleName() {
        return getString(R.string.msg_center_title);
    }

    @Override
    public int titleBarLeftResource() {
        return R.mipmap.nav_back;
    }

    @Override
    public void titleBarLeftEvent() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setupViews();//初始化页面控件
        initPresenter();//初始化MVP
        // Posted so that setRefreshing runs once the layout is attached; this first load asks for
        // page 1.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                loadMessages();
            }
        });

    }
}
