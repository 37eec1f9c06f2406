/*
 * Base screen of the app that ties each activity's lifetime to ActivityStack, hands restored state
 * to restoreState, builds the title bar from overridable hooks and styles the status bar.
 * Registration happens in onCreate and removal in onDestroy, so the stack holds exactly the
 * activities between those two calls. initTitleBarFragment reads titleName and
 * titleBarLeftResource and routes the left button to titleBarLeftEvent. The status bar helpers do
 * nothing below the API levels they check.
 */
package com.android.mjoil.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.mjoil.expand.titlebar.TitleBarFragment;

/**
 * Base of every screen. Subclasses call setContentView and then their own setupViews, setupData
 * and initTitleBarFragment; nothing here calls them.
 */
public class BaseActivity extends AppCompatActivity implements TitleBarFragment.LeftInteractionListener {

    /**
     * Evaluated per instance on the runtime class, so it holds the concrete subclass's name, not
     * "BaseActivity".
     */
    protected String simpleName = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate, so the stack order is creation order;
        // ActivityStack.clearBottom depends on the first added activity staying at index 0.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so restored values win over the ones read from the intent there.
        restoreState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the stack would keep destroyed activities, and clear() would call
        // finish on them again.
        ActivityStack.getInstance().removeActivity(this);
    }

    protected void setupViews() {
    }

    protected void setupData() {
    }

    /**
     * Called with the saved state only when the activity is recreated, so the bundle is never null.
     */
    protected void restoreState(Bundle savedInstanceState) {
    }

    /**
     * Needs the title_bar fragment in the layout.
     */
    public void initTitleBarFragment() {
        // Registering this as the listener is what makes a left-button tap reach
        // titleBarLeftEvent; the title and icon come from the overridable defaults "" and 0.
        TitleBarFragment.init(this)
                .setTitle(titleName())
                .setLeftImageResource(titleBarLeftResource())
                .setLeftInteractionListener(this);
    }

    public String titleName() {
        return "";
    }

    public int titleBarLeftResource() {
        return 0;
    }

    /**
     * Does nothing unless overridden, so by default the left button has no effect.
     */
    @Override
    public void titleBarLeftEvent() {
    }

    /**
     * 设置状态栏颜色（颜色字符串，如 "#00ffffff"），内容延伸到状态栏下
     */
    public void setStatusBarTintColor(String color) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The colour is ignored while FLAG_TRANSLUCENT_STATUS is set, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on for the window to paint the bar itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // OR-ing keeps flags already set, such as the light-status-bar bit from
            // setStatusBarStyle; LAYOUT_FULLSCREEN lets content draw under the bar, LAYOUT_STABLE
            // keeps the insets steady.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // parseColor takes "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
            // otherwise; "#00ffffff" has alpha 00, so the content beneath shows through.
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * 状态栏文字样式：true 深色文字图标（浅色背景），false 浅色文字图标
     */
    public void setStatusBarStyle(boolean darkText) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Only that one bit is cleared, so the layout flags set by setStatusBarTintColor
                // survive.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param colorRes 颜色资源 id
     */
    public void setStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Unlike setStatusBarTintColor, this leaves the layout flags alone, so content stays
            // below the bar; the colour resource is resolved against this activity's theme.
            window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }
}
