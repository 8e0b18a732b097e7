/*
 * Lists attendees in a tab, passing the intent extra "componentArgument" straight to the attendee
 * query as its sort argument. onCreate sets the list layout, runs the shared setup, builds the
 * cursor and adapter, then hides the contents header. The cursor opened there is closed in
 * onDestroy.
 */
package com.dralatix.conference.attendee;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter;
import com.dralatix.quickstart.model.Attendee;

public class AttendeeTab extends ParentActivity {

	private Cursor mCursor;
	private String mArgument;
	private AttendeeRowCursorAdapter mAttendeeAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		mArgument = this.getIntent().getExtras().getString("componentArgument");
		setupActivity();
		bindListViewContents(R.layout.attendees_row);
		ViewGroup headerView = (ViewGroup) findViewById(R.id.contentsHeaderView);
		headerView.setVisibility(View.GONE);
	}
	
	@Override
	protected void bindListViewContents(int layout) {
		// The query cursor is held in mCursor so onDestroy can close it once the activity is gone.
		mCursor = Attendee.getAttendeesListSortBy(mArgument);
		super.showCursorCount(mCursor, "Attendee");
		mAttendeeAdapter = new AttendeeRowCursorAdapter(
				this, 
				mCursor, 
				layout, 
				this.mListView, 
				hasDetailsComponent("AttendeeDetails"), 
				mAllowImageInRow);
		mListView.setOnItemClickListener(onListClick);
		setListAdapter(mAttendeeAdapter, "No Attendees Found");

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCursor.close();
	}
}
