/*
 * Holds one tab entry read by Globals.load; getIntent resolves activity as a class name in the
 * given context's package.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.content.Intent;

/**
 * A tab of a configured component: its title, the activity it shows and that activity's argument.
 */
public class QMTab {

	public String title;
	public String activity;
	public String argument;

	/** An intent that starts the tab's activity. */
	public Intent getIntent(Context context) {
		return new Intent().setClassName(context, activity);
	}
}
