/*
 * The constructor builds the whole view tree up front: a vertical root holding a white deal
 * section, with a fixed 最新成交 title over an empty rows container, and a white safety section, both
 * hidden. setSell_data fills only the rows container, so the title survives repeated calls, while
 * setBottom_safe_list clears and refills the whole safety section. Each setter shows its section
 * when done, even for an empty list, and neither takes a null list, since the for-each would
 * throw. The root carries LinearLayout params to match the LinearLayout that receives getView().
 */
package com.android.mjoil.function.refuel.sell;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.function.refuel.model.RefuelIndexBean;
import com.android.mjoil.util.DensityUtils;
import com.android.mjoil.util.ImageLoader;
import com.android.mjoil.util.Navigator;

import java.util.List;

/**
 * 成交数据和安全保障: the latest-deal rows (each inner list of sell_data is one row, its strings
 * side by side) and below them the bottom_safe_list items, each opening its page_url. The views
 * are built here; the caller adds getView() to its own LinearLayout. Each setter rebuilds its part,
 * and a part stays hidden until its data is set.
 */
public class SellView {
    /**
     * Kept so the setters can create views after construction.
     */
    private Context context;
    private LinearLayout rootView;
    private LinearLayout sellLayout;
    private LinearLayout sellRowsLayout;
    /**
     * Holds only item rows, with no header, so it is cleared whole.
     */
    private LinearLayout safeLayout;

    public SellView(Context context) {
        this.context = context;
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10dp top margin on the root separates it from whatever the caller placed above it.
        rootParams.topMargin = DensityUtils.dp2px(context, 10);
        rootView.setLayoutParams(rootParams);

        sellLayout = new LinearLayout(context);
        sellLayout.setOrientation(LinearLayout.VERTICAL);
        sellLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        sellLayout.setVisibility(View.GONE);
        TextView titleView = newText(15, R.color.kOneLevelColor);
        titleView.setText("最新成交");
        int padding = DensityUtils.dp2px(context, 15);
        titleView.setPadding(padding, padding, padding, DensityUtils.dp2px(context, 5));
        sellLayout.addView(titleView);
        sellRowsLayout = new LinearLayout(context);
        sellRowsLayout.setOrientation(LinearLayout.VERTICAL);
        // The 15dp side padding matches the title's, so the cells line up with it.
        sellRowsLayout.setPadding(padding, 0, padding, DensityUtils.dp2px(context, 10));
        sellLayout.addView(sellRowsLayout);
        rootView.addView(sellLayout);

        safeLayout = new LinearLayout(context);
        safeLayout.setOrientation(LinearLayout.VERTICAL);
        safeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        safeLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams safeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A separate 10dp gap keeps the safety section apart from the deal section.
        safeParams.topMargin = DensityUtils.dp2px(context, 10);
        rootView.addView(safeLayout, safeParams);
    }

    public View getView() {
        return rootView;
    }

    /**
     * One line with an end ellipsis: long text is cut rather than wrapped, so each text keeps a
     * single line.
     */
    private TextView newText(int sizeSp, int colorRes) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * The strings of a row share its width equally, so rows with the same number of strings line
     * up as columns.
     */
    public void setSell_data(List<List<String>> sellData) {
        // Clearing first makes each call replace the rows rather than add to them.
        sellRowsLayout.removeAllViews();
        for (List<String> row : sellData) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            int padding = DensityUtils.dp2px(context, 5);
            rowLayout.setPadding(0, padding, 0, padding);
            // An empty inner list gives a row with nothing but its 5dp top and bottom padding.
            for (String cell : row) {
                TextView cellView = newText(13, R.color.kTwoLevelColor);
                cellView.setGravity(Gravity.CENTER);
                cellView.setText(cell);
                // Width 0 with weight 1 splits the row: three strings in 900 px of row get 300 px
                // each, and a long string is ellipsized inside its own share.
                rowLayout.addView(cellView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            sellRowsLayout.addView(rowLayout);
        }
        sellLayout.setVisibility(View.VISIBLE);
    }

    /**
     * One row per item: the icon_pic image, then title above sub_title. A tap opens page_url
     * titled by title; an item without page_url does nothing.
     */
    public void setBottom_safe_list(List<RefuelIndexBean.BottomSafeBean> bottomSafeList) {
        safeLayout.removeAllViews();
        int padding = DensityUtils.dp2px(context, 15);
        // The icon is a fixed 40dp square, whatever the picture's own size.
        int iconSize = DensityUtils.dp2px(context, 40);
        // Declared final so the click listener below can capture this item.
        for (final RefuelIndexBean.BottomSafeBean bean : bottomSafeList) {
            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setPadding(padding, DensityUtils.dp2px(context, 10), padding, DensityUtils.dp2px(context, 10));

            ImageView iconView = new ImageView(context);
            itemLayout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
            ImageLoader.getInstance(context, R.mipmap.default_icon).displayImage(bean.getIcon_pic(), iconView,
                    ImageView.ScaleType.FIT_CENTER);

            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setPadding(padding, 0, 0, 0);
            TextView titleView = newText(15, R.color.kOneLevelColor);
            titleView.setText(bean.getTitle());
            textLayout.addView(titleView);
            TextView subTitleView = newText(12, R.color.kTwoLevelColor);
            subTitleView.setText(bean.getSub_title());
            textLayout.addView(subTitleView);
            // Weight 1 gives the text column all the width the icon leaves, so long titles are
            // ellipsized before the right padding.
            itemLayout.addView(textLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // page_url is read at tap time, from the bean this listener holds.
                    if (!TextUtils.isEmpty(bean.getPage_url())) {
                        Navigator.startWebViewLoadActivity(v.getContext(), bean.getTitle(), bean.getPage_url());
                    }
                }
            });
            safeLayout.addView(itemLayout);
        }
        safeLayout.setVisibility(View.VISIBLE);
    }
}
