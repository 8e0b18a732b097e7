/*
 * Binds an attendee row as the parent does, and can add a message button in the row's image view.
 * showMsgIcon, fixed in the constructor, decides whether the button appears at all. When it
 * appears, allowMessage decides whether it is enabled.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.ActivityUtility;

public class AttendeeRowCursorAdapter2 extends ParentRowCursorAdapter {
	private ImageView mMessageButton;
	/**
	 * The true default is always overwritten by the constructor argument.
	 */
	private Boolean mShouldShowMessageIcon = true;

	public AttendeeRowCursorAdapter2(Context context, Cursor c, int layout, boolean autoRequery, boolean allowItemClick, boolean showMsgIcon) {
		super(context, c, layout, autoRequery, allowItemClick);
		mShouldShowMessageIcon = showMsgIcon;
	}
	
	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		super.bindContents(view, context, cursor);
		Attendee attendee = new Attendee(cursor);
		
		mMessageButton = (ImageView) view.findViewById(R.id.attendeeRowImage);
		// When the icon is shown, the listener is attached and the enabled state follows
		// allowMessage. A swallowed NullPointerException leaves the earlier state in place.
		if(mShouldShowMessageIcon){
			mMessageButton.setVisibility(View.VISIBLE);
			ActivityUtility.setMessageButtonOnClickListener(getContext(), mMessageButton, attendee);			
			try{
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
		}else{
			// When the icon is hidden, no listener is attached and the view takes no space.
			mMessageButton.setVisibility(View.GONE);
		}

	}
}
