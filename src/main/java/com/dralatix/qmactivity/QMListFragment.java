/*
 * List fragment whose content view comes from mLayout. setRowContentView only records the row
 * layout. refresh binds the list with that layout and then restyles, so subclasses must call
 * refresh after the view exists.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A fragment that lists rows: inflates mLayout, binds mListView with the mRowLayout rows on
 * refresh, and hands row taps to onListClick.
 */
public class QMListFragment extends QMFragment {

	protected View mView;
	protected ListView mListView;
	protected AdapterView.OnItemClickListener onListClick;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mLayout must be set before the system creates the view; it is never set here.
		return inflater.inflate(mLayout, container, false);
	}

	protected void setRowContentView(int layout) {
		mRowLayout = layout;
	}

	protected void bindListViewContents(int layout) {
	}

	protected void styleViews() {
	}

	@Override
	public void refresh() {
		// Uses the row layout stored by setRowContentView; before that call, mRowLayout is 0.
		bindListViewContents(mRowLayout);
		styleViews();
	}
}
