/*
 * Base cursor adapter for attendee rows. Each row is built from an Attendee read at the cursor's
 * current position. bindContents finds the name, title, company and like-minded views, then fills
 * them according to the show type. Subclasses call it first and then add their own image handling.
 * runQueryOnBackgroundThread answers list filtering: it uses the filter query provider if one is
 * set, and otherwise uses an Attendee query chosen by the search type. The row views are kept in
 * fields, so styleContents styles whichever row was bound most recently.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.MyLikeMindedResult;
import com.dralatix.utility.TextUtility;

public abstract class ParentRowCursorAdapter extends QMCursorAdapter {
	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
	protected ImageView mLikeMindedImageView;
	
	/**
	 * These values double as show and search types.
	 */
	public static final int SHOW_NAME = 0;
	/**
	 * The same integers are used by setShowType and setSearchType.
	 */
	public static final int SHOW_COMPANY = 1;
	public static final int SHOW_CITY = 2;

	public static final int SHOW_STATE = 3;
	/**
	 * Replaced on every bind with a lookup keyed by the row's attendeeId.
	 */
	private MyLikeMindedResult myLikeMindedResult;
	public ParentRowCursorAdapter(Context context, Cursor c, int layout, boolean autoRequery, boolean allowItemClick) {
		super(context, c, layout, autoRequery, allowItemClick);

		// Both the show type and the search type start as SHOW_NAME, so rows show names and
		// filtering matches names until a caller changes them.
		this.setShowType(SHOW_NAME);
		this.setSearchType(SHOW_NAME);
	}

	@Override
	protected void styleContents() {
		// Uses the fields assigned in bindContents, so it applies to the row bound last.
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
	
	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		Attendee attendee = new Attendee(cursor);
		
		//text view 
		
		mNameTextView = (TextView) view.findViewById(R.id.attendeeRowName);
		mTitleTextView = (TextView) view.findViewById(R.id.attendeeRowTitle);
		mCompanyTextView = (TextView) view.findViewById(R.id.attendeeRowCompany);
		mLikeMindedImageView = (ImageView) view.findViewById(R.id.likeMinded);
		
		// All four views are made visible first, and only the SHOW_NAME case can then hide the
		// like-minded marker.
		mNameTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setVisibility(View.VISIBLE);
		mCompanyTextView.setVisibility(View.VISIBLE);
		mLikeMindedImageView.setVisibility(View.VISIBLE);
		// The like-minded lookup runs before the switch, for every show type.
		myLikeMindedResult = new MyLikeMindedResult(attendee.getString("attendeeId"));
		switch(getShowType()){
		// Fills all three texts and shows the marker only when a like-minded result exists for
		// this attendee.
		case SHOW_NAME:
			TextUtility.setText(mNameTextView,attendee.getFullName());
			TextUtility.setText(mTitleTextView,attendee.getString("title"));
			TextUtility.setText(mCompanyTextView,attendee.getString("company"));
			if(myLikeMindedResult.exists())
				mLikeMindedImageView.setVisibility(View.VISIBLE);
			else
				mLikeMindedImageView.setVisibility(View.GONE);
			break;
		// The company, city and state show types set no text, so the views keep whatever text they
		// already held.
		case SHOW_COMPANY:
			break;
		case SHOW_CITY:
			break;
		case SHOW_STATE:
			break;
		// Any other value fills the same texts as SHOW_NAME, but leaves the marker visible. For
		// example, a show type of 4 lands here.
		default:
			TextUtility.setText(mNameTextView,attendee.getFullName());
			TextUtility.setText(mTitleTextView,attendee.getString("title"));
			TextUtility.setText(mCompanyTextView,attendee.getString("company"));
			break;
		}

	}
	
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint){
		Cursor cursor;
		// A filter query provider, when set, takes precedence, and in that path no count message
		// is sent.
		if(getFilterQueryProvider() != null){
			cursor = getFilterQueryProvider().runQuery(constraint);
		}else{// Filter by the current search type
			// SHOW_CITY has no case here, so a search type of 2 falls to default and filters by
			// name.
			switch(getSearchType()){
				case SHOW_NAME:
					cursor = Attendee.getAttendeesListFilterByName(constraint.toString());
					break;
				case SHOW_COMPANY:
					cursor = Attendee.getAttendeesListFilterByCompany(constraint.toString());
					break;
				case SHOW_STATE:
					cursor = Attendee.getAttendeesListFilterByState(constraint.toString());
					break;
				default:
					cursor = Attendee.getAttendeesListFilterByName(constraint.toString());
					break;
			}
			// Reports the number of matching rows through sendMessageHandle, but only on the
			// built-in query path.
			sendMessageHandle(cursor.getCount());
		}
		return cursor;
	}


}
