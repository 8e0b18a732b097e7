package com.dralatix.conference.attendee.details;

import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMDetailComponent;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.ActivityUtility;

import java.util.Hashtable;

public class AttendeeTabDetailsActivity extends ParentTabDetailsActivity implements TabHost.OnTabChangeListener {
	
	protected QMDetailComponent detailComp;
	protected int numberOfTabs = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// obtain attendee ID from bundle
		long attendee_id = getIntent().getExtras().getLong("ID");
		mAttendee = new Attendee(attendee_id);
		
		super.onCreate(savedInstanceState);
		
		/* 
		 * retrieve stored details for attendees tab details page defined in application.xml
		 */
		Hashtable<String, QMDetailComponent> hash = Globals.detailComponents;

		if (hash.containsKey("AttendeeDetails")){
			detailComp = hash.get("AttendeeDetails");
			numberOfTabs = qComponent.tabs.size();
		
			/* 
			 * display layout dependent on how many tabs are configured for attendee
			 * tabs details page
			 */
			switch(numberOfTabs){
				case 4:
					setContentView(R.layout.attendee_list_view_four_tabs);
					break;
			}
		}else {
			// Without an "AttendeeDetails" entry, this screen closes and opens the plain details
			// screen. setTabs and setListAdpaters still run with zero tabs.
			finish();
			launchDetailsActivity(getIntent().getExtras(), "AttendeeDetails");
			ActivityUtility.showDebugMessage(this, "No tabs set in application.xml.  Loading default AttendeeDetailsView", Toast.LENGTH_SHORT);
		}
		
		setTabs();
		
		setListAdpaters(numberOfTabs);
	}

	@Override
	protected void setTabs() {
		// One tab per configured tab, its activity given the attendee's "ID".
		TabHost tabHost = getTabHost();
		for (int i = 0; i < numberOfTabs; i++) {
			QMTab tab = qComponent.tabs.get(i);
			tabHost.addTab(tabHost.newTabSpec(tab.title).setIndicator(tab.title)
					.setContent(tab.getIntent(this).putExtra("ID", mAttendee.getId())));
		}
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onTabChanged(String tabId) {

	}

	private void setListAdpaters(int numOfTabs) {
		
	}

}
