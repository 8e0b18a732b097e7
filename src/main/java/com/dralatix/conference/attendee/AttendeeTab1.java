/*
 * Lists attendees in a tab with rows that include messaging, ordering them by the component's
 * SortBy argument and hiding the header bar. The cursor opened in bindListViewContents is kept
 * until onDestroy closes it.
 */
package com.dralatix.conference.attendee;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter1;
import com.dralatix.quickstart.model.Attendee;

public class AttendeeTab1 extends ParentActivity {

	private Cursor mCursor;
	private String mTabArgument;
	private AttendeeRowCursorAdapter1 mAttendeeAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		mTabArgument = this.getIntent().getExtras().getString("componentArgument");
		setupActivity();
		bindListViewContents(R.layout.attendees_row_with_messaging);
		// The header bar is hidden only after binding, once setContentView has put it in the view
		// tree.
		findViewById(R.id.headerBarLayout).setVisibility(View.GONE);
	}
	
	@Override
	protected void bindListViewContents(int layout) {
		
		// SortBy must be non-null: "First" orders by first then last name, "Last" the reverse, and
		// any other value gives an empty order clause.
		String sortBy = qComponent.getArgument("SortBy");
		String sqlOrderBy;
		if(sortBy.equals("First")){
			sqlOrderBy = "firstname, lastname";
		}else if(sortBy.equals("Last")){
			sqlOrderBy = "lastname, firstname";
		}else{
			sqlOrderBy = "";
		}
		mCursor = Attendee.getAttendeesListSortBy(sqlOrderBy);
		super.showCursorCount(mCursor, "Attendee");
		mAttendeeAdapter = new AttendeeRowCursorAdapter1(
				this, 
				mCursor, 
				layout, 
				false, 
				true);
		mListView.setOnItemClickListener(onListClick);
		setListAdapter(mAttendeeAdapter, "No Attendees Found");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCursor.close();
	}
}
