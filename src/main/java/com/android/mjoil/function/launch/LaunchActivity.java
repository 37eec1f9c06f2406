/*
 * Shows a splash image and, after three seconds, either opens the main screen or reveals a
 * three-page swipe guide. The choice rests on a flag in VersionPrefs that only the guide's
 * last-page button sets, so once the guide is finished, later launches go straight to the main
 * screen after the delay. setupData builds the page views and the list of indicator dots that
 * parallels them. The pager adapter serves those prebuilt views and a scroll listener keeps the
 * dots in step.
 */
package com.android.mjoil.function.launch;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.function.version.store.VersionPrefs;
import com.android.mjoil.util.Navigator;

import java.util.ArrayList;
import java.util.List;

public class LaunchActivity extends BaseActivity {

    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private ImageView pointView1;
    private ImageView pointView2;
    private ImageView pointView3;
    private ImageView launchImage;
    private RelativeLayout helpLayout;

    /**
     * Prebuilt page views; the adapter adds, removes and keys pages by these same instances, and
     * index i matches dot i in pointViews.
     */
    private List<View> pages = new ArrayList<View>();
    private List<ImageView> pointViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Alpha 00 makes the status bar tint fully transparent over the splash image.
        setStatusBarTintColor("#00ffffff");
        setStatusBarStyle(false);
        viewPager = (ViewPager) findViewById(R.id.vp);
        pointLayout = (LinearLayout) findViewById(R.id.ll_point);
        pointView1 = (ImageView) findViewById(R.id.point1);
        pointView2 = (ImageView) findViewById(R.id.point2);
        pointView3 = (ImageView) findViewById(R.id.point3);
        launchImage = (ImageView) findViewById(R.id.iv_launch);
        helpLayout = (RelativeLayout) findViewById(R.id.rl_help);

        setupData();

        // The Handler is created on the UI thread in onCreate, so the runnable runs on that thread
        // 3000 ms later and may touch views.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Guide already completed: go to the main screen and finish, so back does not
                // return to the splash.
                if (VersionPrefs.getInstance(LaunchActivity.this).isReadInitPage()) {
                    Navigator.startMainActivity(LaunchActivity.this);
                    finish();
                } else {
                    // Guide not yet completed: hide the splash image and show the help layout in
                    // its place.
                    launchImage.setVisibility(View.GONE);
                    helpLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 3000);
    }

    @Override
    protected void setupData() {
        // One dot per page: pointViews and pageImages must have the same length, since
        // updatePointIndicator walks pointViews.
        pointViews.add(pointView1);
        pointViews.add(pointView2);
        pointViews.add(pointView3);
        // Three images give three pages; index 2, the last, gets the layout with the enter button
        // and the others the plain page, and each page uses its image as background.
        int[] pageImages = new int[]{R.mipmap.launcher_1, R.mipmap.launcher_2, R.mipmap.launch_3};
        for (int i = 0; i < pageImages.length; i++) {
            View view = null;
            if (i == pageImages.length - 1) {
                view = createLastPage();
            } else {
                view = getLayoutInflater().inflate(R.layout.launch_page, null);
            }
            view.setBackgroundResource(pageImages[i]);
            pages.add(view);
        }
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Dots follow onPageScrolled, whose position is the leftmost visible page, so
                // while dragging from page 0 toward page 1 the first dot stays selected until page
                // 1 is fully shown.
                updatePointIndicator(position);
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, matching the object instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the stored view for the position, which is the same instance as object.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

    }

    private void updatePointIndicator(int currentPosition) {
        // The dot row is hidden until the first scroll event makes it visible.
        pointLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < pointViews.size(); i++) {
            ImageView pointView = pointViews.get(i);
            // Exactly one dot, the one at currentPosition, gets the selected drawable.
            if (currentPosition == i) {
                pointView.setImageResource(R.drawable.indicator_select);
            } else {
                pointView.setImageResource(R.drawable.indicator_unselect);
            }
        }
    }

    private View createLastPage() {
        View view = getLayoutInflater().inflate(R.layout.launch_page_last, null);
        Button btn = (Button) view.findViewById(R.id.btn_into);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before leaving so the next launch's delayed check sends the
                // user straight to the main screen.
                VersionPrefs.getInstance(LaunchActivity.this).setReadInitPage(true);
                Navigator.startMainActivity(v.getContext());
                finish();
            }
        });
        return view;
    }

}
