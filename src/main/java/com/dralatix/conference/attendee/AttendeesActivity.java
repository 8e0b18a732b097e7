/*
 * Shows attendees as a plain list: sets the list layout, runs the shared setup, then supplies the
 * attendee row layout.
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;

import com.dralatix.ariba.aribaLiveEMEA2013.R;

public class AttendeesActivity extends ParentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setupActivity();
		setRowContentView(R.layout.attendees_row);
	}

}
