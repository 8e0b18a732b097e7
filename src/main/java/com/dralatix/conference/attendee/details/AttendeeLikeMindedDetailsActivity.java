/*
 * Shows an attendee's details as the non-selectable header of a list whose rows are the survey
 * answers matched between that attendee and the current user. On each resume the list is first
 * filled from locally stored results. Then, when the device is online, the progress bar is shown
 * and the web service is asked for fresh results. The callback saves them and reloads the list
 * from the local store on the UI thread. The list is always read back from the store, so fetched
 * results appear only through what was saved.
 */
package com.dralatix.conference.attendee.details;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.conference.attendee.adapter.SurveyQuestionAndResultRowCursorAdapter;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.AttendeeLikeMindedResult;
import com.dralatix.quickstart.model.MyLikeMindedResult;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;
import com.dralatix.webservice.module.LikeMindedModule;

import java.util.ArrayList;

/**
 * AttendeeLikeMindedDetailsActivity is used to show the 'Like Minded' tab
 * containing the matched question information between the current user and the
 * attendee.
 */
public class AttendeeLikeMindedDetailsActivity extends ParentDetailsActivity {

	protected ListView mLikeMindedListView;
	protected ImageView mLikeMindedImageView;
	/** The rows the list shows now; closed when a new query replaces them. */
	private Cursor mLikeMindedCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// Set content view, setup activity, display content, and style views.
		setContentView(R.layout.list_view);
		mLikeMindedListView = (ListView) findViewById(R.id.listView);
		
		// The attendee_details layout is inflated without a parent, made transparent and added
		// with isSelectable false, so the details scroll with the answers and never act as a
		// clickable row.
		View infoView = getLayoutInflater().inflate(R.layout.attendee_details,
				null);
		infoView.setBackgroundColor(Color.TRANSPARENT);
		infoView.setClickable(false);
		mLikeMindedListView.addHeaderView(infoView, null, false);
		
		setupActivity();
		bindContents();
		styleViews();
	}

	/**
	 * A callback that saves the like minded results pulled from a web service
	 * and reloads the list with them.
	 */
	WebServiceCallback cb = new WebServiceCallback() {
		@SuppressWarnings("unchecked")
		public void webServiceCallback(ArrayList<? extends ActiveRecord> lists,
				Bundle mostCommonAttributes) {

			// Every branch of the callback reaches views only through runOnUiThread. An empty
			// result only hides the progress bar and leaves the locally loaded rows in place.
			if (!lists.isEmpty()) {
				ArrayList<AttendeeLikeMindedResult> listOfLikeMinded = (ArrayList<AttendeeLikeMindedResult>) lists;

				if (!listOfLikeMinded.isEmpty()) {
					for (AttendeeLikeMindedResult mylikeMinded : listOfLikeMinded) {
						try {
							// A failed save is printed and the loop goes on, so one bad row does
							// not keep the others from being stored.
							mylikeMinded.save();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLikeMindedList(R.layout.list_subtitle_row);
						loadingProgressBar
								.setVisibility(ProgressBar.GONE);
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingProgressBar
								.setVisibility(ProgressBar.GONE);
					}
				});
			}
		}

		// On failure the error text is shown as a short toast and the progress bar is hidden,
		// leaving the stored rows on screen.
		public void webServiceFail(final String errorMessage, Bundle bundle) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ActivityUtility.showShortToastMessage(
							AttendeeLikeMindedDetailsActivity.this,
							errorMessage);
					loadingProgressBar
							.setVisibility(ProgressBar.GONE);
				}
			});
		};
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Stored rows are shown first so the list has content even offline; the request below can
		// only refresh it.
		setLikeMindedList(R.layout.list_subtitle_row);
		if (Globals
				.isOnline(AttendeeLikeMindedDetailsActivity.this)) {
			loadingProgressBar
					.setVisibility(ProgressBar.VISIBLE);
			WebService ws = new JSONRPCWebService(cb);
			LikeMindedModule.getAttendeeSurveyResults(ws,
					mAttendee.getString("attendeeId"));
		}
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

		mLikeMindedImageView = (ImageView) findViewById(R.id.attendeeDetailsLikeMinded);

	}

	@Override
	protected void bindContents() {
		super.bindContents();
		String attendeeId = mAttendee
				.getString("attendeeId");
		MyLikeMindedResult result = new MyLikeMindedResult(attendeeId);
		// The like-minded icon shows when a MyLikeMindedResult exists for this attendee. INVISIBLE
		// rather than GONE keeps its space in the header layout.
		if (result.exists()) {
			mLikeMindedImageView.setVisibility(View.VISIBLE);
		}else{
			mLikeMindedImageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sets up the like minded list and displays the list to the user from the cursor adapter.
	 * @param layout	Type of layout to use in the list.
	 */
	protected void setLikeMindedList(int layout) {
		try {
			Cursor cursor = AttendeeLikeMindedResult
					.getSurveyResultByAttendeesId(mAttendee
							.getString("attendeeId"));
			SurveyQuestionAndResultRowCursorAdapter adapter = new SurveyQuestionAndResultRowCursorAdapter(
					this, cursor, layout);
			mLikeMindedListView.setAdapter(adapter);
			// The old cursor is closed only after the new adapter is set, so the list never holds
			// a closed cursor. The field then keeps the new cursor so the next reload can close
			// it.
			if (mLikeMindedCursor != null) {
				mLikeMindedCursor.close();
			}
			mLikeMindedCursor = cursor;
			TextView emptyTextView = (TextView) findViewById(R.id.empty);
			// With no rows the empty text is set to an empty string; otherwise the empty view is
			// hidden.
			if (adapter.getCount() < 1) {
				mLikeMindedListView.setAdapter(adapter);
				TextUtility.setText(emptyTextView, "");
			} else {
				emptyTextView.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}

	}
}
