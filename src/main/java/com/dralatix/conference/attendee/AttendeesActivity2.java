/*
 * Lists attendees with messaging-enabled rows, ordering the query by the component's SortBy
 * argument, and shows a message button in each row only when the message component is enabled.
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter2;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Message;

public class AttendeesActivity2 extends ParentActivity {

	private AttendeeRowCursorAdapter2 mAttendeeAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setupActivity();
		setRowContentView(R.layout.attendees_row_with_messaging);

	}

	@Override
	protected void bindListViewContents(int layout) {

		String sortBy = qComponent.getArgument("SortBy");
		if (sortBy.equals("First")) {
			mCursor = Attendee.getAttendeesListSortBy("firstname, lastname");
		} else if (sortBy.equals("Last")) {
			mCursor = Attendee.getAttendeesListSortBy("lastname, firstname");
		} else {
			mCursor = Attendee.getAttendeesListSortBy("");
		}
		// startManagingCursor ties the cursor to the activity lifecycle, so the activity closes it
		// when destroyed rather than this class doing so.
		startManagingCursor(mCursor);
		super.showCursorCount(mCursor, "Attendee");

		// Read once per bind, so a later change takes effect only on the next bind.
		boolean shouldShowButton = Message.isComponentEnabled();

		mAttendeeAdapter = new AttendeeRowCursorAdapter2(this, mCursor, layout,
				true, QMActivity.hasDetailsComponent("AttendeeDetails"),
				shouldShowButton);
		mListView.setOnItemClickListener(onListClick);
		mListView.setAdapter(mAttendeeAdapter);

	}

}
