/*
 * Shows attendees in a swipeable pager with a fixed tab strip above it. onCreate sets the layout,
 * then setupActivity finds the pager and the tab strip, then bindContents builds four
 * AttendeesFragment pages, each told its name through a bundle. MyAdapter serves those prebuilt
 * fragments by position, and FixedTabsAdapter labels each tab from qComponent.tabs at the same
 * index. The page count and the tab titles both come from qComponent.tabs, while the page content
 * comes from mListOfFragment, so the two lists line up only by index.
 */
package com.dralatix.conference.attendee;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMFragmentActivity;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMTab;
import com.viewpagerindicator.swipey.FixedTabsView;
import com.viewpagerindicator.swipey.TabsAdapter;
import com.viewpagerindicator.swipey.ViewPagerTabButton;

import java.util.ArrayList;

public class AttendeesPagerActivity extends QMFragmentActivity{
	/**
	 * Each of these names is put in a fragment's bundle under QMBundleKeys.FRAGMENT_NAME_TAG.
	 */
	public static String BUYERS_FRAGMENT = "Buyers";
	public static String SELLERS_FRAGMENT = "Sellers";
	public static String PARTNERS_FRAGMENT = "Partners";
	public static String ALL_FRAGMENT = "All";

	protected MyAdapter mPagerAdapter;
	protected ViewPager mViewPager;
	private FixedTabsView mFixedTabs;
	private TabsAdapter mFixedTabsAdapter;
	
	/**
	 * Holds the pages in pager order, so an entry's list index is its page position.
	 */
	private ArrayList<QMFragment> mListOfFragment = new ArrayList<QMFragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated first, because setupActivity looks up the pager and tab
		// views inside it.
		setContentView(R.layout.tabs_fixed_pager);
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		// Both views are found here, and bindContents needs them to be non-null when it attaches
		// the adapters.
		mViewPager = (ViewPager) findViewById(R.id.pager);
	    mFixedTabs = (FixedTabsView) findViewById(R.id.fixed_tabs);
	}

	@Override
	protected void styleViews() {
		// Do nothing
	}

	@Override
	protected void bindContents() {

		/*
		 * create the all attendee fragment
		 */
		Bundle allBundle = new Bundle();
		allBundle.putString(QMBundleKeys.FRAGMENT_NAME_TAG, ALL_FRAGMENT);
		AttendeesFragment allFragment = AttendeesFragment.newInstance(this,allBundle);

		/*
		 * create the buyers attendee fragment
		 */
		Bundle buyersBundle = new Bundle();
		buyersBundle.putString(QMBundleKeys.FRAGMENT_NAME_TAG, BUYERS_FRAGMENT);
		AttendeesFragment buyersFragment = AttendeesFragment.newInstance(this,buyersBundle);
		
		/*
		 * create the sellers attendee fragment
		 */
		Bundle sellersBundle = new Bundle();
		sellersBundle.putString(QMBundleKeys.FRAGMENT_NAME_TAG, SELLERS_FRAGMENT);
		AttendeesFragment sellersFragment = AttendeesFragment.newInstance(this,sellersBundle);
		
		/*
		 * create the partners attendee fragment
		 */
		Bundle partnersBundle = new Bundle();
		partnersBundle.putString(QMBundleKeys.FRAGMENT_NAME_TAG, PARTNERS_FRAGMENT);
		AttendeesFragment partnersFragment = AttendeesFragment.newInstance(this,partnersBundle);
		
		/*
		 * add the fragment in the list of fragments
		 */
		mListOfFragment.add(buyersFragment);
		mListOfFragment.add(sellersFragment);
		mListOfFragment.add(partnersFragment);
		mListOfFragment.add(allFragment);
		
		// qComponent is an inherited field, and its tabs list sets the page count.
		mPagerAdapter = new MyAdapter(getSupportFragmentManager(), qComponent);
        mViewPager.setAdapter(mPagerAdapter);
	    // The tab strip gets its adapter before setViewPager links it to the pager.
	    mFixedTabsAdapter = new FixedTabsAdapter(this);
	    mFixedTabs.setAdapter(mFixedTabsAdapter);
        mFixedTabs.setViewPager(mViewPager);
	}
	
	@Override
	public void refresh() {
		// Do nothing
	}

    private class MyAdapter extends FragmentPagerAdapter {
        private QMComponent qComponent;
        public MyAdapter(FragmentManager fm, QMComponent qComponent) {
            super(fm);
        	this.qComponent = qComponent;
        }

        @Override
        public int getCount() {
            // The count comes from the tab configuration, not from mListOfFragment.size().
            return qComponent.tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
        	// Returns the instance built in bindContents rather than a new one, so position must
        	// be below the four entries in the list.
        	return mListOfFragment.get(position);

        }
    }

	private class FixedTabsAdapter implements TabsAdapter {
		private Activity mContext;

	    public FixedTabsAdapter(Activity ctx) {
	        mContext = ctx;
	    }

	    @Override
	    public View getView(int position) {
	    	// The title at index i labels page i. For example, tabs.get(0).title names the buyers
	    	// page.
	    	QMTab qTab = qComponent.tabs.get(position);
	    	// Inflated with a null parent, so the tab strip attaches the returned button itself.
	    	ViewPagerTabButton tab  = (ViewPagerTabButton) mContext.getLayoutInflater().inflate(R.layout.tab_fixed, null);
	    	tab.setText(qTab.title); 
		    return tab;
		} 
	}
}
