package com.dralatix.conference.attendee.details;

import android.os.Bundle;

import com.dralatix.ariba.aribaLiveEMEA2013.R;

/**
 * Plain attendee details screen. Setup, binding and styling all come from ParentDetailsActivity.
 */
public class AttendeeDetailsActivity extends ParentDetailsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set content view, setup activity, display content, and style views.
		setContentView(R.layout.attendee_details);
		setupActivity();
		bindContents();
		styleViews();
	}
	
}
