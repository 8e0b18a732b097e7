/*
 * Binds a sectioned attendee list held in qList, where some entries are header rows and the rest
 * are attendee rows. bindViews checks isHeader on each entry. A header fills only its header text
 * with stylesheet colors. An attendee row fills name, title and company, then picks what the image
 * view shows from mTypeListing: a photo, a message button, or nothing. styleContents then applies
 * the stylesheet's colors, sizes and typefaces to the three text views just bound.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class AttendeeRowHeaderAdapter extends QMHeaderRowArrayAdapter {
	protected AQuery aq;
	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
	protected ImageView mImageView;
	protected TextView mHeaderView;
	private Context context;
	/**
	 * Compared against the names of Attendee.TYPE_LISTING constants. The empty default matches
	 * neither branch, so the image view stays hidden until a caller sets this.
	 */
	public String mTypeListing = "";

	public AttendeeRowHeaderAdapter(Context context, int rowResourceId, int rowHeaderResourceId, ArrayList array, boolean sortList, Class pClass, ListView lv) {
		super(context, rowResourceId, rowHeaderResourceId, array, sortList, pClass, lv);
		this.aq = new AQuery(context);
		this.context = context;
	}

	@Override
	protected void bindViews(View view, int position) {
		// qList comes from the parent adapter, and position counts header entries as well as
		// attendee entries.
		Attendee attendee = (Attendee) qList.get(position);

		//populate data from attendee object
		if(attendee.isHeader){
			// A header row uses only headerTextView, and takes its text color and background from
			// QMDefaultStyleSheet.
			mHeaderView = (TextView) view.findViewById(R.id.headerTextView);
			mHeaderView.setText(attendee.getString("title"));
			mHeaderView.setTextColor(QMDefaultStyleSheet.getRowHeaderTextColor());
			mHeaderView.setBackgroundColor(QMDefaultStyleSheet.getPrimaryColor());
		}else{
			
			mNameTextView  		= (TextView) view.findViewById(R.id.attendeeRowName);
			mTitleTextView  	= (TextView) view.findViewById(R.id.attendeeRowTitle);
			mCompanyTextView 	= (TextView) view.findViewById(R.id.attendeeRowCompany);
			mImageView			= (ImageView) view.findViewById(R.id.attendeeRowImage);
			// The text views are made visible on every bind, so a hidden state from an earlier
			// bind does not carry over.
			mNameTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setVisibility(View.VISIBLE);
			mCompanyTextView.setVisibility(View.VISIBLE);
			// This is a string comparison. For example, "IMAGE" matches
			// Attendee.TYPE_LISTING.IMAGE.name() and loads the small photo.
			if(mTypeListing.equals(Attendee.TYPE_LISTING.IMAGE.name())){
				mImageView.setVisibility(View.VISIBLE);
				aq.id(mImageView)
				.image(attendee.getString("smallImageUrl"), true, true, 0, R.drawable.image_attendee_default, null, AQuery.FADE_IN);							
			}else if(mTypeListing.equals(Attendee.TYPE_LISTING.EMAIL.name())){
				mImageView.setVisibility(View.VISIBLE);
				mImageView.setClickable(true);
				
				// In the EMAIL case, the view gets the email selector background and the message
				// click listener before its enabled state is set.
				mImageView.setBackgroundResource(R.drawable.button_row_email_selector);
				ActivityUtility.setMessageButtonOnClickListener(getContext(), mImageView, attendee);
				// An absent allowMessage reads as false, so the button is disabled.
				try{
					// A NullPointerException here is swallowed, and the view keeps its previous
					// enabled state.
					boolean allowMsg = attendee.getBoolean("allowMessage");
					if(allowMsg){
						mImageView.setEnabled(true);
						mImageView.setVisibility(View.VISIBLE);
					}else{
						mImageView.setEnabled(false);
						mImageView.setVisibility(View.VISIBLE);
					}
				}catch (NullPointerException e){
				}
			}else{
				// Any other value, including the empty default, removes the image view from the
				// layout.
				mImageView.setVisibility(View.GONE);
			}
			TextUtility.setText(mNameTextView,attendee.getFullName());
			TextUtility.setText(mTitleTextView,attendee.getString("title"));
			TextUtility.setText(mCompanyTextView,attendee.getString("company"));
			// Styling runs last because styleContents works on the view fields this bind has just
			// assigned.
			styleContents();
		}
	}
	
	/**
	 * Reads the three text view fields set by the last non-header bind, so it needs at least one
	 * attendee row to have been bound first.
	 */
	protected void styleContents(){
		TextUtility.setTextColor(mNameTextView, QMDefaultStyleSheet.getPrimaryColor());
		TextUtility.setTextSize(mNameTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2.0f);
		mNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextSize(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize());
		mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
		TextUtility.setTextColor(mCompanyTextView, QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextSize(mCompanyTextView, QMDefaultStyleSheet.getDefaultTextSize());
		mCompanyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
	}
}
