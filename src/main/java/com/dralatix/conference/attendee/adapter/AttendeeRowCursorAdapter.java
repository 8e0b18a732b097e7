/*
 * Binds an attendee row as the parent does, then adds a profile picture. When mShowImage is set,
 * AQuery loads the image into the row. Otherwise the image view is removed from the layout.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.quickstart.model.Attendee;

public class AttendeeRowCursorAdapter extends ParentRowCursorAdapter implements Filterable {
	protected AQuery aq;
	protected Context context;
	protected ImageView mProfileImageView;
	protected Toast toast;
	private boolean mShowImage;

	public AttendeeRowCursorAdapter(Context context, Cursor c, int layout, boolean allowItemClick){
		// This always passes true for the parent's autoRequery flag.
		super(context, c, layout, true, allowItemClick);
		this.aq = new AQuery(context);
		toast = Toast.makeText(context, "No Results", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	}
	
	public AttendeeRowCursorAdapter(Context context, Cursor c, int layout, ListView lv, boolean allowItemClick, boolean showImage){
		this(context, c, layout, allowItemClick);
		// The four-argument constructor leaves mShowImage false, so rows built through it show no
		// picture.
		mShowImage = showImage;
	}
	
	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		super.bindContents(view, context, cursor);
		
		//Cursor for this attendee object
		Attendee attendee = new Attendee(cursor);
		
		//Text views are set in Parent
		mProfileImageView = (ImageView) view.findViewById(R.id.attendeeRowImage);
		if(mShowImage){
			// Loads smallImageUrl with memory and file caching and no target width. It uses
			// image_attendee_default as the fallback and fades the image in.
			aq.id(mProfileImageView).image(attendee.getString("smallImageUrl"), true, true, 0, R.drawable.image_attendee_default, null, AQuery.FADE_IN);		
		} else {
			// GONE, unlike INVISIBLE, also frees the space the image would take.
			mProfileImageView.setVisibility(View.GONE);
		}
	}	
}
