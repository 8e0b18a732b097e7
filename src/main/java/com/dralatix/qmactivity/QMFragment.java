/*
 * Base fragment that keeps the hosting activity as its context and the component configured for
 * that activity's class. Subclasses set the layouts; refresh is a hook for reloading. Detail
 * launches use the shared static launcher with the stored context.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;

/**
 * Base of the app's fragments: the context, the layouts, and the component of the activity.
 */
public class QMFragment extends Fragment {

	protected Context mContext;
	protected QMComponent qComponent;
	protected int mLayout;
	protected int mRowLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// Keyed by the activity's class, so a fragment uses its host's configuration; null when
		// that activity is not configured.
		qComponent = Globals.getComponent(activity.getClass());
	}

	public void refresh() {
	}

	public void launchDetailsActivity(Bundle bundle, String name) {
		QMActivity.launchDetailsActivity(mContext, bundle, name);
	}
}
