/*
 * Base for tabbed attendee detail screens. It finds the component configured for its runtime class
 * and leaves the attendee and the tabs to subclasses. Launches go through QMActivity's static
 * launcher, since this class is a TabActivity and not a QMActivity.
 */
package com.dralatix.conference.attendee.details;

import android.app.TabActivity;
import android.os.Bundle;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.model.Attendee;

/**
 * Base of the tabbed attendee details: the attendee, the configured component and its tabs.
 */
@SuppressWarnings("deprecation")
public class ParentTabDetailsActivity extends TabActivity {

	protected Attendee mAttendee;
	protected QMComponent qComponent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qComponent = Globals.getComponent(getClass());
	}

	/**
	 * Left empty: subclasses add their own tabs here.
	 */
	protected void setTabs() {
	}

	public void launchDetailsActivity(Bundle bundle, String name) {
		// Uses the shared static launcher, so a missing detail name is handled the same way as on
		// QMActivity screens.
		QMActivity.launchDetailsActivity(this, bundle, name);
	}
}
