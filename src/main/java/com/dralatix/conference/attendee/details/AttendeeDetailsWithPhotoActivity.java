package com.dralatix.conference.attendee.details;

import android.os.Bundle;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dralatix.ariba.aribaLiveEMEA2013.R;

/**
 * Attendee details layout with a photo. The photo view is looked up in setupActivity, which runs
 * before bindContents.
 */
public class AttendeeDetailsWithPhotoActivity extends ParentDetailsActivity {

	// UI components.
	private AQuery aq;
	private ImageView mAttendeeImageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set content view, setup activity, display content, and style views.
		setContentView(R.layout.attendee_details_with_photo);
		setupActivity();
		bindContents();
		styleViews();

	
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		aq = new AQuery(this);
		
		mAttendeeImageView = (ImageView)findViewById(R.id.attendeeDetailsPhoto);
		
	}
	
	@Override
	protected void bindContents() {
		// The parent binds the text fields first. aq and mAttendeeImageView are already set
		// because setupActivity ran earlier in onCreate.
		super.bindContents();
		
		// Load the attendee photo asynchronously, with a default image as fallback.
		aq.id(mAttendeeImageView).image(mAttendee.getString("mediumImageUrl"), true, true, 0, R.drawable.image_attendee_default, null, AQuery.FADE_IN);

	}
	
	@Override
	protected void styleViews() {
		super.styleViews();
	}
	
}
