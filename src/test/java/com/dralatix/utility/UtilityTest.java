/*
 * Tests TextUtility's text and view helpers and AttendeeRowHeaderAdapter. A launcher activity
 * provides the context and records which activities get started.
 */
package com.dralatix.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.TestData;
import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.conference.LauncherActivity;
import com.dralatix.conference.attendee.adapter.AttendeeRowHeaderAdapter;
import com.dralatix.quickstart.model.Attendee;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	/**
	 * JUnit creates a new instance for each test method, so every test gets its own activity.
	 */
	private final Activity activity = Robolectric.setupActivity(LauncherActivity.class);

	@Test
	public void textHelpersFormatParseValidateAndWrap() {
		// The null and "" pieces add nothing, and ", IL" joins the city's line. Together with the
		// next assertion, where a leading ", IL" with no city is dropped, this pins the joining
		// rule.
		assertEquals("1 Main St\nSpringfield, IL\nUSA",
				TextUtility.formatAddress("1 Main St", null, "Springfield", ", IL", ", ", "", "USA"));
		assertEquals("USA", TextUtility.formatAddress(", IL", "USA"));
		assertTrue(TextUtility.parseString("true"));
		// Only the exact lowercase "true" parses as true. The two-argument form returns its
		// default for null.
		assertFalse(TextUtility.parseString("TRUE"));
		assertTrue(TextUtility.parseString(null, true));
		assertFalse(TextUtility.parseString("false", true));
		assertTrue(TextUtility.isEmailValid("ann.lee@mail.example.com"));
		// An address without a dot in the domain, or with a space, is rejected.
		assertFalse(TextUtility.isEmailValid("ann@example"));
		assertFalse(TextUtility.isEmailValid("ann lee@example.com"));
		String page = TextUtility.getHTMLStringContentForWebView("<b>Hi</b>", "#123456");
		// The page must carry the given colour in its style and wrap the fragment unchanged in the
		// body.
		assertTrue(page, page.contains("color:#123456;") && page.contains("<body><b>Hi</b></body>"));
	}

	@Test
	public void webLinkOpensTheBrowserAndAnEmptyEmailHides() {
		TextView web = new TextView(activity);
		TextUtility.setClickableWebURLTextView(web, "http://example.com/b", 0, activity, true);
		web.performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		// The click opens the URL with ACTION_VIEW, and the intent data is exactly the given URL.
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("http://example.com/b", sent.getDataString());

		TextView email = new TextView(activity);
		// An empty address hides the view and sets no click listener.
		TextUtility.setClickeableEmailTextView(email, "Email", "", 0, activity, false, null);
		assertEquals(View.GONE, email.getVisibility());
		assertFalse(email.hasOnClickListeners());
	}

	private AttendeeRowHeaderAdapter sectionedAdapter(Attendee.TYPE_LISTING type, ListView list) throws Exception {
		ArrayList<Attendee> entries = Attendee.getAttendeesAndHeaders(Attendee.getAttendeesListSortBy(null),
				Attendee.LastName, 1);
		// The entries are sorted by last name and grouped by its first letter, so headers and rows
		// share one list.
		AttendeeRowHeaderAdapter adapter = new AttendeeRowHeaderAdapter(activity, R.layout.attendees_row,
				R.layout.list_generic_header, entries, false, Attendee.class, list);
		// mTypeListing holds the enum's name, and it selects how the row button is shown.
		adapter.mTypeListing = type.name();
		return adapter;
	}

	@Test
	public void sectionedListHeadersThenRowsByListingType() throws Exception {
		// Headers by last initial give: 0 header A, 1 Adams, 2 header L, 3 Lee, 4 Lopez. Ann Lee
		// has messaging off.
		TestData.attendee("a1", "Ann", "Lee", "allowMessage", "0");
		TestData.attendee("a2", "Bo", "Lopez");
		TestData.attendee("a3", "Cy", "Adams", "company", "Acme");
		ListView list = new ListView(activity);

		AttendeeRowHeaderAdapter adapter = sectionedAdapter(Attendee.TYPE_LISTING.EMAIL, list);
		assertEquals(R.id.headerTextView, adapter.getView(0, null, list).getId());
		// A header position is disabled and a row position is enabled.
		assertFalse(adapter.isEnabled(0));
		View adams = adapter.getView(1, null, list);
		View lee = adapter.getView(3, null, list);
		assertEquals("Acme", ((TextView) adams.findViewById(R.id.attendeeRowCompany)).getText().toString());
		assertEquals("Ann Lee", ((TextView) lee.findViewById(R.id.attendeeRowName)).getText().toString());
		assertTrue(adapter.isEnabled(4));
		assertFalse(lee.findViewById(R.id.attendeeRowImage).isEnabled());
		adams.findViewById(R.id.attendeeRowImage).performClick();
		// With no "MessageComposer" registered, clicking the message button only shows this toast.
		assertEquals("No MessageComposer set in application.xml", ShadowToast.getTextOfLatestToast());

		// NONE hides the row button and IMAGE shows it.
		View plain = sectionedAdapter(Attendee.TYPE_LISTING.NONE, list).getView(1, null, list);
		assertEquals(View.GONE, plain.findViewById(R.id.attendeeRowImage).getVisibility());
		View photo = sectionedAdapter(Attendee.TYPE_LISTING.IMAGE, list).getView(1, null, list);
		assertEquals(View.VISIBLE, photo.findViewById(R.id.attendeeRowImage).getVisibility());
	}
}
