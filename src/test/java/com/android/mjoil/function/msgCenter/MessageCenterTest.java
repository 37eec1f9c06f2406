/*
 * Checks MessageCenterActivity's paged list of system messages. The first load shows one page, a
 * pull at the bottom appends the next page, a pull at the top reloads page one only, and a row's
 * delete icon removes that row. Pulls are simulated by calling the layout's private refresh
 * listener through reflection and waiting for refreshing to stop. Another test makes a refresh
 * fail by pointing the mjoil.server property at a port with no listener. The last test checks that
 * MessagePresenter leaves a reply alone once its view is detached.
 */
package com.android.mjoil.function.msgCenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.expand.swipeRefreshCustom.ExpandSwipeRefreshLayout;
import com.android.mjoil.expand.swipeRefreshCustom.SwipyRefreshLayoutDirection;
import com.android.mjoil.function.msgCenter.activity.MessageCenterActivity;
import com.android.mjoil.function.msgCenter.presenter.MessageContract;
import com.android.mjoil.function.msgCenter.presenter.MessagePresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** R13: the message centre, paged act=user_msg_system against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private BackendServer backend;
    private MessageCenterActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class);
        activity = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.swipe_target);
    }

    /**
     * Counts what the adapter holds, not what is laid out on screen.
     */
    private int rows() {
        return list.getAdapter().getItemCount();
    }

    /**
     * Reads a laid-out child, so it only works for rows currently on screen.
     */
    private String title(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    /** What the layout's pull down (TOP) or pull up at the end of the list (BOTTOM) calls. */
    private void pull(SwipyRefreshLayoutDirection direction) throws Exception {
        // Turning refreshing on first gives the wait below a state to clear. The listener comes
        // from the private refreshListener field, the same one the layout calls on a real gesture.
        ExpandSwipeRefreshLayout swipe = (ExpandSwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        Field listener = ExpandSwipeRefreshLayout.class.getDeclaredField("refreshListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((ExpandSwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh(direction);
        // The extra 100 ms lets the adapter's changes be laid out before rows are read.
        TestSupport.idleUntil(() -> !swipe.isRefreshing());
        TestSupport.idleFor(100);
    }

    @Test
    public void pagesLoadOnPullUpReloadOnPullDownAndDeleteRemovesARow() throws Exception {
        // Twelve messages: page one shows ten, which leaves two for page two.
        for (int i = 1; i <= 12; i++) {
            backend.addMessage("分页消息" + i, "内容" + i);
        }
        open();
        TestSupport.idleUntil(() -> rows() > 0);
        TestSupport.idleFor(100);
        assertEquals(10, rows());
        // The list is newest first, so the last message added is row 0.
        assertEquals("分页消息12", title(0));
        assertEquals(View.GONE, activity.findViewById(R.id.fl_empty).getVisibility());

        pull(SwipyRefreshLayoutDirection.BOTTOM);  // page 2 is appended
        assertTrue(rows() > 10);
        // Scrolling lays out row 11, and the view holder lookup reaches it. Row 11 is the oldest
        // of the twelve, the first one added.
        list.scrollToPosition(11);
        TestSupport.idleFor(100);
        assertEquals("分页消息1", ((TextView) list.findViewHolderForAdapterPosition(11).itemView
                .findViewById(R.id.tv_title)).getText().toString());

        backend.addMessage("最新消息", "下拉刷新后显示");
        list.scrollToPosition(0);
        pull(SwipyRefreshLayoutDirection.TOP);  // back to page 1 only
        // A pull at the top resets the list to page one: ten rows with the new message first.
        assertEquals(10, rows());
        assertEquals("最新消息", title(0));

        list.getChildAt(0).findViewById(R.id.iv_del).performClick();
        TestSupport.idleFor(100);
        assertEquals(9, rows());
        // Deleting row 0 removes the newest message, leaving nine rows with the previous newest at
        // the top.
        assertEquals("分页消息12", title(0));
    }

    @Test
    public void failedPullDownShowsTheErrorAndTheEmptyViewOnly() throws Exception {
        open();
        TestSupport.idleUntil(() -> rows() > 0);
        TestSupport.idleFor(100);
        // The old address is restored in finally, so later tests still reach the backend even if
        // the pull throws.
        String server = System.getProperty("mjoil.server");
        System.setProperty("mjoil.server", "http://127.0.0.1:1/");  // nothing listens there
        try {
            pull(SwipyRefreshLayoutDirection.TOP);
        } finally {
            System.setProperty("mjoil.server", server);
        }
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_empty).getVisibility());
        assertEquals(0, rows());
        // Both the adapter's count and the laid-out children are checked, so neither may keep old
        // rows behind the empty view.
        assertEquals(0, list.getChildCount());  // no stale rows left under the empty view
    }

    @Test
    public void aReplyAfterDetachingIsLeftAloneAndTheScreenStillLoads() throws Exception {
        backend.addMessage("消息", "内容");
        assertNull(TestSupport.crashIn(() -> {
            MessagePresenter presenter = new MessagePresenter();
            // A view that ignores every reply. Detaching right after the request means the reply
            // arrives with no view attached.
            presenter.attachView((MessageContract.MessageView) (ok, data) -> { });
            presenter.messageList(RuntimeEnvironment.getApplication(), new HashMap<>(Collections.singletonMap("act", "user_msg_system")));
            presenter.detachView();
            open();
            TestSupport.idleUntil(() -> rows() > 0);
            // A real sleep, unlike idling, gives work off the main looper time to finish; the idle
            // after it runs whatever that work posted, inside crashIn.
            Thread.sleep(100);
            TestSupport.idleFor(10);
        }));
    }
}
