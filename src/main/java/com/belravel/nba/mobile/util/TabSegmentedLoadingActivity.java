package com.belravel.nba.mobile.util;

import android.os.Bundle;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.loading.LoadingActivity;
import com.google.android.material.tabs.TabLayout;
import com.nbaimd.nbadl.android.R;

/**
 * A loading screen whose pages sit in a ViewPager under a tab strip. Its layout holds a TabLayout
 * {@code R.id.tab_layout} and a ViewPager {@code R.id.view_pager}; the pages come from
 * {@link #getFragmentPagerAdapter()}, opened at {@link #startingPosition}.
 */
public abstract class TabSegmentedLoadingActivity extends LoadingActivity {

    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected int startingPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        if (!createsTabsFromWebCall()) {
            populate();
        }
    }

    @Override
    protected void populate() {
        super.populate();
        viewPager.setAdapter(getFragmentPagerAdapter());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(startingPosition, false);
    }

    protected abstract FragmentStatePagerAdapter getFragmentPagerAdapter();

    /** True when the tabs are known only once the feed has loaded. */
    protected boolean createsTabsFromWebCall() {
        return false;
    }
}
