/*
 * Base for the attendee list screens. A subclass passes its row layout; bindListViewContents
 * queries all attendees, wraps them in an AttendeeRowCursorAdapter and attaches the tap listener.
 * setListAdapter then wires the empty text and the search field. Each keystroke in the search
 * field runs the adapter's filter, and its result arrives through the overridden changeCursor.
 * That override keeps the activity's managed cursors in step with the adapter's.
 */
package com.dralatix.conference.attendee;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;

/**
 * Base of the attendee lists: binds the rows, opens AttendeeDetails with the row's "ID" on a tap,
 * and filters the list from the search field.
 */
public class ParentActivity extends QMActivity {

	private static final String TAG = ParentActivity.class.getSimpleName();

	protected Cursor mCursor;
	/** The component's ShowImage argument: rows show the attendee's photo. */
	protected boolean mAllowImageInRow;

	protected AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row's own _id: a joined row's cursor id is the last _id column, not the attendee's.
			Bundle bundle = new Bundle();
			// Attendee reads every column of the current row, taking the first of any duplicate
			// name, so getId returns the attendee's _id.
			bundle.putLong("ID", new Attendee((Cursor) parent.getItemAtPosition(position)).getId());
			launchDetailsActivity(bundle, "AttendeeDetails");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to false when no component is configured for this class or the argument is
		// absent.
		mAllowImageInRow = qComponent != null && TextUtility.parseString(qComponent.getArgument("ShowImage"), false);
	}

	protected void setRowContentView(int layout) {
		bindListViewContents(layout);
	}

	protected void bindListViewContents(int layout) {
		// A null sort argument is passed straight to Attendee.getAttendeesListSortBy.
		mCursor = Attendee.getAttendeesListSortBy(null);
		startManagingCursor(mCursor);
		showCursorCount(mCursor, "Attendee");
		AttendeeRowCursorAdapter adapter = new AttendeeRowCursorAdapter(this, mCursor, layout, mListView,
				hasDetailsComponent("AttendeeDetails"), mAllowImageInRow) {
			@Override
			public void changeCursor(Cursor cursor) {
				// The search filter closes the cursor it drops, which must not stay managed.
				stopManagingCursor(getCursor());
				// The filtered cursor is managed too, so the lifecycle deactivates and closes it
				// like the first one.
				startManagingCursor(cursor);
				// CursorAdapter.changeCursor swaps in the new cursor and closes the old one, which
				// by now is no longer managed.
				super.changeCursor(cursor);
			}
		};
		mListView.setOnItemClickListener(onListClick);
		// Row taps are wired before the adapter is handed over.
		setListAdapter(adapter, "No Attendees Found");
	}

	/** Logs how many rows the query found. */
	public void showCursorCount(Cursor cursor, String tag) {
		Log.i(TAG, cursor.getCount() + " " + tag + " found");
	}

	/** Shows the adapter's rows, the empty text when there are none, and the search field that filters them. */
	protected void setListAdapter(final CursorAdapter adapter, String emptyText) {
		mListView.setAdapter(adapter);
		// The content view must contain empty, contentsHeaderView and searchEditText, or the
		// lookups return null and these calls throw.
		TextView emptyView = (TextView) findViewById(R.id.empty);
		emptyView.setText(emptyText);
		// The ListView shows this view in place of the list whenever the adapter is empty,
		// including after a search with no matches.
		mListView.setEmptyView(emptyView);
		findViewById(R.id.contentsHeaderView).setVisibility(View.VISIBLE);
		((EditText) findViewById(R.id.searchEditText)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// CursorAdapter's filter runs the query off the main thread and publishes the
				// result through changeCursor, which is the override above.
				adapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
