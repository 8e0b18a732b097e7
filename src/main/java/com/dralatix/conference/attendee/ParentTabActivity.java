/*
 * Base for tab host screens whose tabs come from the configured component. onCreate looks up the
 * component by the runtime class. setupActivity takes the TabHost from the content view. setTabs
 * then adds one tab per configured tab, in order, each opening the tab's intent with the tab's
 * argument as the extra "componentArgument".
 */
package com.dralatix.conference.attendee;

import android.app.TabActivity;
import android.os.Bundle;
import android.widget.TabHost;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMTab;

/**
 * Base of the tab hosts: one tab per configured tab, showing its activity with the tab's
 * "componentArgument".
 */
@SuppressWarnings("deprecation")
public class ParentTabActivity extends TabActivity {

	protected QMComponent qComponent;
	protected TabHost mTabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when this class has no configured component; setTabs and getNumberOfTabs need one.
		qComponent = Globals.getComponent(getClass());
	}

	protected int getNumberOfTabs() {
		return qComponent.tabs.size();
	}

	protected void setupActivity() {
		// Must run before setTabs, which reads mTabHost; the content view must hold the
		// TabActivity's tab host.
		mTabHost = getTabHost();
	}

	protected void setTabs() {
		for (QMTab tab : qComponent.tabs) {
			// The title serves as both tag and label, so two tabs with the same title share a tag.
			mTabHost.addTab(mTabHost.newTabSpec(tab.title).setIndicator(tab.title)
					.setContent(tab.getIntent(this).putExtra("componentArgument", tab.argument)));
		}
	}
}
