/*
 * Reusable title bar that a host activity or fragment finds under R.id.title_bar through the
 * static init methods, then configures with chained setters. onCreateView inflates the layout once
 * and keeps it in rootView, and initViews finds the child views and registers this fragment as
 * their click listener. onClick sends left-side and right-side taps to whichever listener was set.
 * The setters use views found in initViews, so onCreateView must have run before they are called;
 * until then those fields are null.
 */
package com.android.mjoil.expand.titlebar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.util.DensityUtils;

/**
 * 标题栏
 */
public class TitleBarFragment extends Fragment implements View.OnClickListener {

    /**
     * Receives taps on the left container, image or text; while null, left taps do nothing.
     */
    private LeftInteractionListener leftListener;

    /**
     * Receives taps on the right container or image; the title, center area and corner mark have
     * no listener.
     */
    private RightInteractionListener rightListener;

    /**
     * Inflated layout cached across onCreateView calls, so the views and the values already set on
     * them survive when the fragment's view is created again.
     */
    private View rootView;
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView leftText;
    private TextView titleText;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    private LinearLayout titleBarLine;
    private LinearLayout centerContainer;
    private FrameLayout titleBarFrame;
    private TextView cornerMarkText;

    /**
     * Each clickable view on both sides gets this fragment as its listener, so onClick tells them
     * apart by view id.
     */
    private void initViews(View contents) {
        titleBarFrame = (FrameLayout) contents.findViewById(R.id.fc_title_bar);
        leftImage = (ImageView) contents.findViewById(R.id.iv_left);
        leftImage.setOnClickListener(this);
        rightImage = (ImageView) contents.findViewById(R.id.iv_right);
        rightImage.setOnClickListener(this);
        titleText = (TextView) contents.findViewById(R.id.tv_title_bar_title);
        leftContainer = (LinearLayout) contents.findViewById(R.id.ll_left);
        leftContainer.setOnClickListener(this);
        leftText = (TextView) contents.findViewById(R.id.tv_left);
        leftText.setOnClickListener(this);
        rightContainer = (LinearLayout) contents.findViewById(R.id.ll_right);
        rightContainer.setOnClickListener(this);
        titleBarLine = (LinearLayout) contents.findViewById(R.id.title_bar_line);
        centerContainer = (LinearLayout) contents.findViewById(R.id.ll_titlebar_center);
        cornerMarkText = (TextView) contents.findViewById(R.id.tv_corner_mark);
    }

    /**
     * Returns null when the parent's child fragment manager holds nothing under R.id.title_bar; a
     * fragment of another type at that id makes the cast throw ClassCastException.
     */
    public static TitleBarFragment init(Fragment parent) {
        FragmentManager fm = parent.getChildFragmentManager();
        return (TitleBarFragment) fm.findFragmentById(R.id.title_bar);
    }

    /**
     * Same lookup through the activity's support manager, for a title bar declared directly in an
     * activity layout.
     */
    public static TitleBarFragment init(AppCompatActivity parent) {
        FragmentManager fm = parent.getSupportFragmentManager();
        return (TitleBarFragment) fm.findFragmentById(R.id.title_bar);
    }

    @Override
    public void onClick(View v) {
        // The three left ids share one branch and the two right ids another; taps on any other id
        // are ignored.
        switch (v.getId()) {
            case R.id.ll_left:
            case R.id.iv_left:
            case R.id.tv_left:
                if (leftListener != null) {
                    leftListener.titleBarLeftEvent();
                }
                break;
            case R.id.ll_right:
            case R.id.iv_right:
                if (rightListener != null) {
                    rightListener.titleBarRightEvent();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the same cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_title_bar, container, false);
            initViews(rootView);
        }
        // A reused rootView can still be attached to the previous container; detaching it first
        // avoids the framework's error when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 设置透明度
     *
     * @param alpha 透明度
     */
    public TitleBarFragment setAlpha(float alpha) {
        // Applies to the whole frame, so every child fades together; 0 is fully transparent and 1
        // is opaque.
        titleBarFrame.setAlpha(alpha);
        return this;
    }

    /**
     * 使用自定义的view 来设置titleBar 的中间部分
     *
     * @param centerView 中间部分的view，为null时不做处理
     * @return this
     */
    public TitleBarFragment setCustomCenterView(View centerView) {
        if (centerView != null) {
            // Match-parent params make the custom view fill the center container, and
            // removeAllViews means a later call replaces an earlier custom view.
            centerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            centerContainer.setVisibility(View.VISIBLE);
            centerContainer.removeAllViews();
            centerContainer.addView(centerView);
        }
        return this;
    }

    /**
     * Sets the title bar's margins (px) and its height (dp).
     */
    public void setLayoutMargins(int left, int top, int right, int bottom,
                                 int heightDp) {
        // Only the height goes through dp-to-px conversion, and getContext() must be non-null, so
        // the fragment must be attached; the new params replace any earlier ones.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), heightDp));
        params.setMargins(left, top, right, bottom);
        titleBarFrame.setLayoutParams(params);
    }

    /**
     * Left side view - ImageView
     */
    public TitleBarFragment setLeftImageResource(int resId) {
        // Ids of 0 or below are ignored and leave the current image; no call here hides the left
        // container again.
        if (resId > 0) {
            leftContainer.setVisibility(View.VISIBLE);
            leftImage.setImageResource(resId);
        }
        return this;
    }

    /**
     * 设置左侧view的点击监听
     */
    public TitleBarFragment setLeftInteractionListener(LeftInteractionListener listener) {
        this.leftListener = listener;
        return this;
    }

    /**
     * 设置右侧角标
     */
    public TitleBarFragment setRightCornerMark(String mark) {
        // Null or empty hides the badge; any other text, such as "3", shows it.
        if (TextUtils.isEmpty(mark)) {
            cornerMarkText.setVisibility(View.GONE);
        } else {
            cornerMarkText.setVisibility(View.VISIBLE);
            cornerMarkText.setText(mark);
        }
        return this;
    }

    /**
     * Right side view - ImageView
     */
    public TitleBarFragment setRightImageResource(int resId) {
        // As on the left side, ids of 0 or below change nothing and the container is never hidden
        // again here.
        if (resId > 0) {
            rightContainer.setVisibility(View.VISIBLE);
            rightImage.setImageResource(resId);
        }
        return this;
    }

    /**
     * 设置右侧view的点击监听
     */
    public TitleBarFragment setRightInteractionListener(RightInteractionListener listener) {
        this.rightListener = listener;
        return this;
    }

    /**
     * Title text; an empty title is ignored
     *
     * @param title the title
     */
    public TitleBarFragment setTitle(String title) {
        // Null is ignored too, so this cannot clear a title; the earlier text stays.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        return this;
    }

    /**
     * this function is to decide whether the line under title bar is need
     *
     * @return this
     */
    public TitleBarFragment setTitleBarLineHidden(boolean isHidden) {
        if (isHidden) {
            // GONE rather than INVISIBLE, so the hidden line takes up no space.
            titleBarLine.setVisibility(View.GONE);
        } else {
            titleBarLine.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 左侧view的点击监听
     */
    public interface LeftInteractionListener {
        void titleBarLeftEvent();
    }

    /**
     * 右侧view的点击监听
     */
    public interface RightInteractionListener {
        void titleBarRightEvent();
    }
}
