/*
 * Binds an attendee row as the parent does, and turns the row's image view into a message button.
 * The button always stays visible, and the attendee's allowMessage value only switches whether it
 * is enabled.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.ActivityUtility;

public class AttendeeRowCursorAdapter1 extends ParentRowCursorAdapter {
	private static String TAG = AttendeeRowCursorAdapter1.class.getSimpleName();
	private ImageView mMessageButton;

	public AttendeeRowCursorAdapter1(Context context, Cursor c, int layout, boolean autoRequery, boolean allowItemClick) {
		super(context, c, layout, autoRequery, allowItemClick);
		
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		super.bindContents(view, context, cursor);
		Attendee attendee = new Attendee(cursor);
		mMessageButton = (ImageView) view.findViewById(R.id.attendeeRowImage);
		// The click listener is attached before the enabled check, so a disabled button still
		// holds a listener.
		ActivityUtility.setMessageButtonOnClickListener(getContext(), mMessageButton, attendee);
		// If getBoolean throws a NullPointerException, it is swallowed here, and the button keeps
		// whatever enabled state and visibility it already had.
		try{
			// An absent allowMessage reads as false, so the button is disabled.
			boolean allowMsg = attendee.getBoolean("allowMessage");
			if(allowMsg){
				mMessageButton.setEnabled(true);
				mMessageButton.setVisibility(View.VISIBLE);
			}else{
				mMessageButton.setEnabled(false);
				mMessageButton.setVisibility(View.VISIBLE);
			}
		}catch (NullPointerException e){
		}

	}
}
