/*
 * Lists attendees like-minded to the signed-in user's attendee. onCreate queries the local list
 * and asks the server through submitAttendee only when that list is empty, then binds.
 * bindListViewContents replaces the cursor with a fresh query. It then either shows the list on
 * the component's background or, when the list is empty, hides it over the like-minded placeholder
 * background. A successful request rebinds the list on the UI thread, and the right-middle bar
 * button repeats the request.
 */
package com.dralatix.conference.attendee;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter1;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;
import com.dralatix.webservice.module.LikeMindedModule;

import java.util.ArrayList;

public class AttendeesLikeMindedActivity extends ParentActivity {

	private AttendeeRowCursorAdapter1 mAttendeeAdapter;
	@SuppressWarnings("unused")
	private static final int DIALOG_UPDATE_LIKE_MIND = 34;
	
	private Cursor cursor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setupActivity();
		// This first cursor only decides whether to call the server; bindListViewContents closes
		// it straight after and opens its own.
		cursor = Attendee.getAttendeesLikeMindedByAttendeeId(User.getUserAttendeeId());
		if(cursor.getCount() == 0){
			submitAttendee();
		}
		bindListViewContents(R.layout.attendees_row_with_messaging);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		loadingProgressBar.setVisibility(View.GONE);
	}
	
	@Override
	protected void bindListViewContents(int layout) {
		loadingProgressBar.setVisibility(View.GONE);
		// The list's previous cursor is closed; the new one replaces it below.
		if(cursor != null){
			cursor.close();
		}
		cursor = Attendee.getAttendeesLikeMindedByAttendeeId(User.getUserAttendeeId());
		super.showCursorCount(cursor, "Attendee");
		mAttendeeAdapter = new AttendeeRowCursorAdapter1(
				this, 
				cursor, 
				layout, 
				true, 
				true);
		// Only bind if there's attendees to show
		if(cursor.getCount() > 0){
			mListView.setOnItemClickListener(onListClick);
			mListView.setAdapter(mAttendeeAdapter);
			// The background drawable is looked up by the name in qComponent.background, and
			// getIdentifier returns 0 when no drawable has that name.
			int res = this.getResources().getIdentifier(qComponent.background, "drawable", this.getPackageName());
			this.setBackground(res);
			mListView.setVisibility(View.VISIBLE);
		}else{
			setBackground(R.drawable.bg_like_minded);
			mListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fetches the like-minded attendees for the current user
	 */
	public void submitAttendee() {
		WebServiceCallback cb = new WebServiceCallback() {

			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle) {
				// Both callbacks post to runOnUiThread so the list and progress bar are changed on
				// the main thread whichever thread calls back.
				AttendeesLikeMindedActivity.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						AttendeesLikeMindedActivity.this.bindListViewContents(R.layout.attendees_row_with_messaging);
						loadingProgressBar.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void webServiceFail(String errorMessage, Bundle bundle) {
				
				AttendeesLikeMindedActivity.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						loadingProgressBar.setVisibility(View.GONE);
					}
				});
			}
			
		};
		// Offline, no request is sent and a short toast says a connection is needed, leaving the
		// list as it is.
		if (Globals.isOnline(AttendeesLikeMindedActivity.this)) {
			loadingProgressBar.setVisibility(View.VISIBLE);
			WebService ws = new JSONRPCWebService(cb);
			LikeMindedModule.getMyLikeMinded(ws);
		} else {
			Toast toast = Toast
					.makeText(
							AttendeesLikeMindedActivity.this,
							"WiFi or Cellular Network connection is required to update the list.",
							Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	@Override
	public void onRightMiddleBarButtonClick(Context context, String tag) {
		// Each tap sends another request, which rebinds the list on success.
		submitAttendee();
	}
}
