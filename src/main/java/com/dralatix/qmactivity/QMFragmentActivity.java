/*
 * Base for fragment-hosting screens: the configured component plus empty hooks for setup, styling,
 * binding and refreshing, which subclasses override.
 */
package com.dralatix.qmactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;

/**
 * Base of the screens made of fragments; holds the configured component (qComponent).
 */
public class QMFragmentActivity extends FragmentActivity {

	protected QMComponent qComponent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the component is already available when fragments restored
		// during that call attach and run.
		qComponent = Globals.getComponent(getClass());
		super.onCreate(savedInstanceState);
	}

	protected void setupActivity() {
	}

	protected void styleViews() {
	}

	protected void bindContents() {
	}

	public void refresh() {
	}
}
