/*
 * Lists attendees of one type inside a fragment. newInstance stores the context and arguments, and
 * onCreate picks the layouts, the type from the FRAGMENT_NAME_TAG argument, the ShowImage flag and
 * a click listener. onCreateView styles the list and supplies the row layout, and onStart calls
 * refresh on each start. bindListViewContents queries attendees filtered by that type and ordered
 * by SortBy, then installs a fresh adapter. The current cursor is closed when the view is rebuilt
 * or the fragment is destroyed.
 */
package com.dralatix.conference.attendee;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter2;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmactivity.QMListFragment;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Message;
import com.dralatix.utility.TextUtility;

public class AttendeesFragment extends QMListFragment {

	private static final String TAG = AttendeesFragment.class.getSimpleName();
	
	/**
	 * onCreate later reads the attendee type from this bundle's FRAGMENT_NAME_TAG entry.
	 */
	public static AttendeesFragment newInstance(Context context, Bundle bundle){
		AttendeesFragment fragment = new AttendeesFragment();
		fragment.mContext = context;
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private AttendeeRowCursorAdapter2 mAttendeeAdapter;
	protected Cursor mCursor;
	protected boolean mAllowImageInRow;

	private String type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayout = R.layout.list_view;
	    mRowLayout = R.layout.list_generic_header;
	    type = getArguments().getString(QMBundleKeys.FRAGMENT_NAME_TAG);
	    mAllowImageInRow = TextUtility.parseString(qComponent.getArgument("ShowImage"), true);
	    onListClick = getAttendeeOnItemClickListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = super.onCreateView(inflater, container, savedInstanceState);
		mView.findViewById(R.id.headerBarLayout).setVisibility(View.GONE);
		// A cursor left from an earlier view of this fragment is closed before the list is set up
		// again.
		if(mCursor != null){
			mCursor.close();
		}
		mListView = (ListView)mView.findViewById(R.id.listView);
		// Rows are split by a one-pixel divider in a solid colour.
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#666666"));
		mListView.setDivider(cd);
		mListView.setDividerHeight(1);
		//setup list view with no headerview
		setRowContentView(R.layout.attendees_row_with_messaging);
		return mView;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		refresh();
	}
	
	@Override
	protected void bindListViewContents(int layout) {
		String sortBy = qComponent.getArgument("SortBy");
		// SortBy must be non-null: "First" orders by first then last name, "Last" the reverse, and
		// anything else leaves the order clause empty.
		if (sortBy.equals("First")) {
			mCursor = Attendee.getAttendeesListSortBy("firstname, lastname", type);
		} else if (sortBy.equals("Last")) {
			mCursor = Attendee.getAttendeesListSortBy("lastname, firstname", type);
		} else {
			mCursor = Attendee.getAttendeesListSortBy("", type);
		}
		showCursorCount(mCursor, "Attendee");
		boolean shouldShowButton = Message.isComponentEnabled();
		mAttendeeAdapter = new AttendeeRowCursorAdapter2(mContext, mCursor, layout,
				true, QMActivity.hasDetailsComponent("AttendeeDetails"),
				shouldShowButton);
		mListView.setOnItemClickListener(onListClick);
		mListView.setAdapter(mAttendeeAdapter);
	
	}
	
	@Override
	protected void styleViews(){
	}
	
	@Override
	public void onDestroy(){
		if(mCursor != null){
			mCursor.close();
		}
		super.onDestroy();
	}
	
	/**
	 * Logs result of query
	 */
	public final void showCursorCount(Cursor cursor, String tag) {
		// A zero count gives the no-results message; otherwise the count is logged followed by the
		// tag.
		if (cursor.getCount() == 0) {
			Log.i(TAG, "No " + tag + "found in the database");
		} else {
			Log.i(TAG, cursor.getCount() + tag + " found");
		}
	}
	
	private AdapterView.OnItemClickListener getAttendeeOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The clicked row's id goes under "ID" in the bundle passed to the AttendeeDetails
				// component.
				bundle.putLong("ID", id);
				launchDetailsActivity(bundle, "AttendeeDetails");
			}
		};
	}
	
}
