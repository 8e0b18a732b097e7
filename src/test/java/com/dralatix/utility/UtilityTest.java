package com.dralatix.utility;

import static com.dralatix.TestData.attendee;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.LauncherActivity;
import com.dralatix.conference.article.details.ArticleDetailsActivity;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter;
import com.dralatix.conference.attendee.adapter.AttendeeRowHeaderAdapter;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Attendee;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	Activity a = Robolectric.setupActivity(LauncherActivity.class);

	@Test
	public void textHelpers() {
		assertEquals("1 Main St\nSpringfield, IL\nUSA", TextUtility.formatAddress("1 Main St", null, "Springfield", ", IL", ", ", "", "USA"));
		assertEquals("USA", TextUtility.formatAddress(", IL", "USA"));
		assertTrue(TextUtility.parseString("true"));
		assertFalse(TextUtility.parseString("TRUE"));
		assertTrue(TextUtility.parseString(null, true));
		assertFalse(TextUtility.parseString("false", true));
		assertTrue(TextUtility.isEmailValid("ann.lee@mail.example.com"));
		assertFalse(TextUtility.isEmailValid("ann@example"));
		assertFalse(TextUtility.isEmailValid("ann lee@example.com"));
		String page = TextUtility.getHTMLStringContentForWebView("<b>Hi</b>", "#123456");
		assertTrue(page, page.contains("color:#123456;") && page.contains("<body><b>Hi</b></body>"));
		assertEquals("May 21, 2013", DateTimeExtensions.formatDateString("2013-05-21 09:30:00", "MMM d, yyyy"));
		assertEquals("21/05/2013", DateTimeExtensions.formatDateString("21/05/2013", "MMM d, yyyy"));
	}

	@Test
	public void clickableViewsSendTheirIntents() {
		final StringBuilder told = new StringBuilder();
		TextUtility.TextUtilsCallback cb = new TextUtility.TextUtilsCallback() {
			public void emailClicked(String email) { told.append(email); }
			public void phoneClicked(String phone) { told.append(' ').append(phone); }
			public void urlClicked(String url) { told.append(' ').append(url); }
		};
		TextView email = new TextView(a), phone = new TextView(a), url = new TextView(a), web = new TextView(a), none = new TextView(a);
		TextUtility.setClickeableEmailTextView(email, null, "ann@x.com", 0, a, true, cb);
		TextUtility.setClickeablePhoneNumberTextView(phone, null, "5551234", 0, a, false, true, cb);
		TextUtility.setClickableTextViewToURL(url, "View Online", "http://x.com/a", 0, a, false, cb);
		TextUtility.setClickableWebURLTextView(web, "http://x.com/b", 0, a, true);
		TextUtility.setClickeableEmailTextView(none, "Email", "", 0, a, false, cb);
		assertEquals("Tel : 5551234", phone.getText().toString());
		assertEquals("View Online", url.getText().toString());
		assertEquals(View.GONE, none.getVisibility());
		assertFalse(none.hasOnClickListeners());
		String[] expected = { Intent.ACTION_SENDTO, "mailto:ann@x.com", Intent.ACTION_DIAL, "tel:5551234",
				Intent.ACTION_VIEW, "http://x.com/a", Intent.ACTION_VIEW, "http://x.com/b" };
		TextView[] views = { email, phone, url, web };
		for (int i = 0; i < views.length; i++) {
			views[i].performClick();
			Intent sent = shadowOf(a).getNextStartedActivity();
			assertEquals(expected[2 * i], sent.getAction());
			assertEquals(expected[2 * i + 1], sent.getDataString());
		}
		assertEquals("ann@x.com 5551234 http://x.com/a", told.toString());
	}

	@Test
	public void launchDetailsActivityStartsOnlyConfiguredDetails() {
		Bundle bundle = new Bundle();
		bundle.putLong("ID", 7);
		QMActivity.launchDetailsActivity(a, bundle, "Nowhere");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("No Nowhere set in application.xml", ShadowToast.getTextOfLatestToast());
		QMActivity.launchDetailsActivity(a, bundle, "ArticleDetails");
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ArticleDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(7, started.getLongExtra("ID", 0));
	}

	@Test
	public void cursorRowsClickableOnlyWithAllowItemClick() {
		attendee("a1", "Ann", "Lee", "title", "CTO");
		ListView list = new ListView(a);
		for (boolean allow : new boolean[] { false, true }) {
			AttendeeRowCursorAdapter adapter = new AttendeeRowCursorAdapter(a, Attendee.getAttendeesListSortBy(null), R.layout.attendees_row, allow);
			View row = adapter.getView(0, null, list);
			assertEquals("Ann Lee", ((TextView) row.findViewById(R.id.attendeeRowName)).getText().toString());
			assertEquals(allow, adapter.isEnabled(0));
			assertEquals(allow, adapter.areAllItemsEnabled());
		}
	}

	@Test
	public void headerAdapterRowsInEachListingType() throws Exception {
		attendee("a1", "Ann", "Lee", "allowMessage", "0");
		attendee("a2", "Bo", "Lopez");
		attendee("a3", "Cy", "Adams", "company", "Acme");
		ArrayList<Attendee> entries = Attendee.getAttendeesAndHeaders(Attendee.getAttendeesListSortBy(null), Attendee.LastName, 1);
		ListView list = new ListView(a);
		for (Attendee.TYPE_LISTING type : Attendee.TYPE_LISTING.values()) {
			AttendeeRowHeaderAdapter adapter = new AttendeeRowHeaderAdapter(a, R.layout.attendees_row, R.layout.list_generic_header,
					entries, false, Attendee.class, list);
			adapter.mTypeListing = type.name();
			for (int position : new int[] { 0, 2 }) {
				assertEquals(R.id.headerTextView, adapter.getView(position, null, list).getId());
				assertFalse(adapter.isEnabled(position));
			}
			View adams = adapter.getView(1, null, list), lee = adapter.getView(3, null, list);
			assertEquals("Acme", ((TextView) adams.findViewById(R.id.attendeeRowCompany)).getText().toString());
			assertEquals("Ann Lee", ((TextView) lee.findViewById(R.id.attendeeRowName)).getText().toString());
			assertTrue(adapter.isEnabled(4));
			View image = lee.findViewById(R.id.attendeeRowImage), button = adams.findViewById(R.id.attendeeRowImage);
			assertEquals(type == Attendee.TYPE_LISTING.NONE ? View.GONE : View.VISIBLE, image.getVisibility());
			if (type == Attendee.TYPE_LISTING.EMAIL) {
				assertFalse(image.isEnabled());
				assertTrue(button.isEnabled());
				button.performClick();
				assertEquals("No MessageComposer set in application.xml", ShadowToast.getTextOfLatestToast());
			}
		}
	}
}
