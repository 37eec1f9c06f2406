/*
 * Builder writes the TabLayout, fragments, titles, tab spacing and listener straight into the
 * fields of one new fragment, and create() swaps it into the container. onCreateView later reads
 * those fields, so every setter, the TabLayout above all, has to be called before create(). The
 * view puts the given TabLayout on top of the inflated layout, backs the ViewPager with the
 * fragment list and links the two. It then spaces out the tabs that linking made, and passes each
 * page change to the listener with that page's title and fragment.
 */
package com.android.mjoil.expand.tablayout;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.mjoil.R;
import com.android.mjoil.expand.tablayout.listener.FragmentSelectListener;

import java.util.List;

/**
 * A TabLayout above a ViewPager of the given fragments, with tab i titled by title i. The Builder
 * puts it into the host activity's container R.id.fl_sticky_tab, which the activity's layout must
 * have.
 */
public class StickyTabFragment extends Fragment {

    /**
     * The fragment list and the titles are read by the same position, so titles needs at least as
     * many entries as fragments.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private TabLayout tabLayout;
    private int tabLeftSpace;
    private int tabRightSpace;
    private FragmentSelectListener selectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_sticky_tab, container, false);
        // The inflated root must be a LinearLayout; index 0 in addView places the tabs above the
        // pager it already holds.
        rootView.addView(tabLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.vp_sticky_tab);
        // The child fragment manager is used because the pages live inside this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // ViewPager does not call onPageSelected for the page shown first, so the listener hears
        // only later changes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (selectListener != null) {
                    selectListener.onFragmentSelectListener(position, titles.get(position), fragments.get(position));
                }
            }
        });
        // setupWithViewPager makes one tab per page from getPageTitle, so the margins below can
        // only be set after it.
        tabLayout.setupWithViewPager(viewPager);
        // The tab space is a margin on each side of every tab, which also narrows its indicator.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            // Each tab view has to carry MarginLayoutParams for this cast to succeed.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            params.leftMargin = tabLeftSpace;
            params.rightMargin = tabRightSpace;
            tabView.setLayoutParams(params);
        }
        return rootView;
    }

    public static class Builder {
        private FragmentActivity activity;
        /**
         * Each Builder holds the one fragment made along with it, and every setter writes into
         * that instance.
         */
        private StickyTabFragment fragment = new StickyTabFragment();

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setTabFragmentsList(List<Fragment> fragments) {
            fragment.fragments = fragments;
            return this;
        }

        public Builder setTabsList(List<String> titles) {
            fragment.titles = titles;
            return this;
        }

        /**
         * Space in dp left and right of each tab.
         */
        public Builder setTabSpace(Context context, int leftDp, int rightDp) {
            float density = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 is 7.5,
            // which gives 8.
            fragment.tabLeftSpace = (int) (leftDp * density + 0.5f);
            fragment.tabRightSpace = (int) (rightDp * density + 0.5f);
            return this;
        }

        public Builder setTabLayout(TabLayout tabLayout) {
            fragment.tabLayout = tabLayout;
            return this;
        }

        public Builder setFragmentSelectListener(FragmentSelectListener listener) {
            fragment.selectListener = listener;
            return this;
        }

        /**
         * Committed at once, so a copy the system restored after recreation (which has no tabs)
         * is replaced before its view would be made.
         */
        public StickyTabFragment create() {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_sticky_tab, fragment)
                    .commitNow();
            return fragment;
        }
    }
}
