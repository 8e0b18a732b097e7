/*
 * Builds the intents and notices that the conference screens share. Each method acts at once on
 * the given context, except the message button, which registers a listener that launches the
 * composer on every tap.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Attendee;

/**
 * Intents and messages the screens share: message composer, browser, dialer, email, toasts.
 */
public class ActivityUtility {

	private static final String TAG = ActivityUtility.class.getSimpleName();

	/** A tap on the button opens the MessageComposer detail screen for the attendee ("ID"). */
	public static void setMessageButtonOnClickListener(final Context context, View button, final Attendee attendee) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The attendee's row id travels under ID, the key the detail screens read; the
				// attendee is captured when the listener is set, not looked up on tap.
				Bundle bundle = new Bundle();
				bundle.putLong("ID", attendee.getId());
				QMActivity.launchDetailsActivity(context, bundle, "MessageComposer");
			}
		});
	}

	public static void showShortToastMessage(Context context, String message) {
		TextUtility.showToast(context, message);
	}

	/** A message for whoever configures the app: logged, and shown for the duration given. */
	public static void showDebugMessage(Context context, String message, int duration) {
		// Logged at warning level too, so the message outlasts the toast; duration takes
		// Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		Log.w(TAG, message);
		Toast.makeText(context, message, duration).show();
	}

	public static void openInDeviceBrowser(Context context, String url) {
		// startActivity throws ActivityNotFoundException when no installed app handles the URL.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void dialNumber(Context context, Uri phoneUri) {
		// ACTION_DIAL only fills in the dialer, so no call permission is needed and the user
		// places the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, phoneUri));
	}

	public static void showEmailComposer(Context context, String email, String subject, String body) {
		// The address is appended without encoding; SENDTO with a mailto URI limits the choice to
		// email apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(intent);
	}
}
