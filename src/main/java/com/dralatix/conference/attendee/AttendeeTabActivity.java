/*
 * Hosts attendee tabs, choosing a list layout built for two to five tabs before setup and tab
 * creation run.
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;

import com.dralatix.ariba.aribaLiveEMEA2013.R;

public class AttendeeTabActivity extends ParentTabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switch (getNumberOfTabs()) {
			case 2:
				setContentView(R.layout.list_view_two_tabs);
				break;
			case 3:
				setContentView(R.layout.list_view_three_tabs);
				break;
			case 4:
				setContentView(R.layout.list_view_four_tabs);
				break;
			case 5:
				setContentView(R.layout.list_view_five_tabs);
				break;

			// Any other tab count sets no content view here before setupActivity and setTabs run.
			default:
				break;
		}
		setupActivity();
		setTabs();
	}
	
}
