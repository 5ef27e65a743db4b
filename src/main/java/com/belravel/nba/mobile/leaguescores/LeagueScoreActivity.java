/*
 * Shows league scores as a tabbed schedule screen whose tabs come from the response to base_url
 * plus "/Game/LeagueScores". onCreate reads an optional title and default tab id from the
 * launching intent. loadWithNode parses the Filters/Filter node into filterData and the tabs list,
 * and picks startingPosition. The inner pager adapter builds one LeagueScoreFragment per tab from
 * that shared state, passing the filter's query parameter and the tab id. populate hides the tab
 * strip when there is at most one tab.
 */
package com.belravel.nba.mobile.leaguescores;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.data.Filter;
import com.belravel.nba.mobile.data.FilterItem;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;

import java.util.ArrayList;

public class LeagueScoreActivity extends TabSegmentedLoadingActivity {
	
	/** Extra to be used to pass the title for this activity */
	public static final String ACTIVITY_TITLE  = "fixture activity title";
	
	/** Extra for the default item to show on the page */
	public static final String ACTIVITY_FILTER_ID  = "fixture activity default id";
		
	/**
	 * Id of the tab to show first on the schedule screen
	 */
	public String defaultFilterId;
	
	Filter filterData;
	ArrayList<FilterItem> tabs = new ArrayList<FilterItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// "SCHEDULE" stays the title unless the intent carries ACTIVITY_TITLE, which replaces it.
		setTitle("SCHEDULE");
		
		if(intent.hasExtra(ACTIVITY_TITLE)){
			setTitle(getIntent().getStringExtra(ACTIVITY_TITLE));
		}
		
		if(intent.hasExtra(ACTIVITY_FILTER_ID)){
			defaultFilterId  = getIntent().getStringExtra(ACTIVITY_FILTER_ID);
		}					
	}
	
	@Override
    protected String getLoadingUrl() {
		return getString(R.string.base_url) + "/Game/LeagueScores";
    }
	
	@Override
	protected void populate()
    {
        super.populate();
        if (tabLayout != null && tabs != null)
        {
            // With zero or one tab, such as the single placeholder tab added in loadWithNode, the
            // strip is hidden and only the pager shows.
            tabLayout.setVisibility(tabs.size() <= 1 ? View.GONE : View.VISIBLE);
        }
	}
	
	@Override
	protected void loadWithNode(Node node) {
		
		super.loadWithNode(node);
		
		//reset tabs
		tabs = new ArrayList<FilterItem>();
		
	    // Expects a Filters child holding a Filter child. The tab list becomes the filter's own
	    // item list, replacing the fresh list made just above.
	    filterData = new Filter(node.getChildWithName("Filters").getChildWithName("Filter"));
	    tabs = filterData.filterItems;
	    
	    if(tabs != null && tabs.size() == 0)
	    {
	    	// A response with no filter items still gets one placeholder tab built from an empty
	    	// Node, so the pager has a page to load.
	    	tabs.add(new FilterItem(new Node()));
	    }
	    
	    if (tabs != null)
		{
			// need to set initial position
			if(defaultFilterId != null && defaultFilterId.length() > 0)
			{
				// The loop does not break, so if two items share the id, the later index wins. If
				// nothing matches, startingPosition keeps whatever value it already had.
				for(int i=0; i< tabs.size(); i++)
				{
										
					FilterItem scheduleTab = tabs.get(i);
					
					if(scheduleTab.id.equals(defaultFilterId))
					{
						startingPosition = i;
					}
				}	
			}
			else 
			{
				// Without an intent-supplied id, the tab whose id equals the filter's current
				// value is chosen, with the same last-match-wins rule.
				for(int i=0; i< tabs.size(); i++)
				{
					FilterItem scheduleTab = tabs.get(i);
					
					if(scheduleTab.id.equals(filterData.current))
					{
						startingPosition = i;
					}
				}	
			}
		}
	    
	}

	@Override
	protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
		return new LeagueScoreFragmentStatePagerAdapter(getSupportFragmentManager());
	}

	@Override
	protected boolean createsTabsFromWebCall() {
		return true;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.league_score_activity;
	}

	private class LeagueScoreFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

		public LeagueScoreFragmentStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Every page gets the same query parameter name, with its tab id as the value. The
			// fragment sends these as one request parameter only when both are non-empty.
			return LeagueScoreFragment.newInstance(filterData.queryParam,tabs.get(position).id );
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Guards against a title request past the end of the tab list by returning an empty
			// title.
			if (tabs.size() > position)
				return tabs.get(position).name;
			return "";
		}
	}		
	
}
