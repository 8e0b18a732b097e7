/* Stand-in: a small replacement for the swipey library's FixedTabsView, with only what the app uses. */
package com.viewpagerindicator.swipey;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of equally wide tabs, one per page of a ViewPager. Clicking a tab shows its page, and the
 * tab of the current page is marked selected.
 */
public class FixedTabsView extends LinearLayout {
	private TabsAdapter mAdapter;
	private ViewPager mPager;

	public FixedTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Sets the source of the tab views; call before setViewPager. */
	public void setAdapter(TabsAdapter adapter) {
		mAdapter = adapter;
	}

	/** Follows the pager, which must already have its adapter. */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				selectTab(position);
			}

			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		buildTabs();
	}

	private void buildTabs() {
		removeAllViews();
		int count = mPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			View tab = mAdapter.getView(i);
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		selectTab(mPager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}
}
