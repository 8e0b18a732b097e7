/*
 * Exercises the attendee detail screens under Robolectric, with rows inserted through TestData. It
 * covers field display, privacy and missing-value placeholders, the contacts dialog and favourites
 * with and without a signed-in user. It also covers the photo fallback, like-minded answers
 * fetched from a local conference server, the new-meeting button and the tabbed screen. Several
 * tests change static configuration in Globals, such as the messaging type, components and
 * detailComponents, which the screens read while building their views.
 */
package com.dralatix.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dralatix.TestData;
import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.conference.attendee.details.AttendeeDetailsActivity;
import com.dralatix.conference.attendee.details.AttendeeDetailsWithPhotoActivity;
import com.dralatix.conference.attendee.details.AttendeeLikeMindedDetailsActivity;
import com.dralatix.conference.attendee.details.AttendeeTabDetailsActivity;
import com.dralatix.conference.event.myschedule.MyScheduleAndMeetingPagerActivity;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMDetailComponent;
import com.dralatix.quickstart.model.Message;

import conferenceserver.ConferenceServer;

import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendeeDetailsScreensTest {

	/**
	 * Each screen reads the attendee's SQLite _id from the ID extra; setup brings it to the
	 * resumed state, so views are filled.
	 */
	private static <T extends Activity> T details(Class<T> screen, long id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ID", id);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Builds attendee A1 with every profile field set; the extra pairs go last, so they can
	 * override defaults or add columns such as mediumImageUrl.
	 */
	private static long ann(String... more) {
		return TestData.attendee("A1", "Ann", "Lee", Stream.concat(Stream.of("title", "CTO", "company", "Acme", "industry", "Software",
				"role", "Buyer", "jobFunction", "IT", "registrationType", "Buyers", "email", "ann@acme.example", "phone", "555-0100"),
				Stream.of(more)).toArray(String[]::new));
	}

	private static void clickPositive() {
		// Idling the main looper runs the work the positive button posts before the test checks
		// results.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int activeFavourites() {
		// Counts only active favourites of A1 held by U1, so a removal reads as zero whether it
		// clears qmActive or deletes the row.
		return (int) DatabaseUtils.queryNumEntries(Database.getInstance(Globals.context, Database.USER_INFO_DB),
				"MyFavourites", "qmActive = 1 and objectId = 'A1' and attendeeId = 'U1'");
	}

	@Test
	public void detailsShowFieldsAndOpenComposerAndDialer() {
		AttendeeDetailsActivity activity = details(AttendeeDetailsActivity.class, ann());

		int[] fields = { R.id.attendeeDetailsName, R.id.attendeeDetailsTitle, R.id.attendeeDetailsCompany, R.id.attendeeDetailsIndustry,
				R.id.attendeeDetailsRole, R.id.attendeeDetailsJobFunction, R.id.attendeeDetailsRegistrationType };
		String[] values = { "Ann Lee", "CTO", "Acme", "Software", "Buyer", "IT", "Buyers" };
		// Each field id is checked against the value at the same index; the name view joins first
		// and last name with a space.
		for (int i = 0; i < fields.length; i++) {
			assertEquals(values[i], text(activity.findViewById(fields[i])));
		}
		// MessagingType None and no schedule component: no Send Message or new-meeting button.
		assertEquals(View.GONE, activity.findViewById(R.id.attendeeDetailsButtonSendMessage).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.leftMiddleBarButton).getVisibility());

		// Email and phone taps open a mail composer and the dialer, built from the stored address
		// and number.
		activity.findViewById(R.id.attendeeDetailsEmail).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:ann@acme.example", mail.getDataString());
		activity.findViewById(R.id.attendeeDetailsPhone).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:555-0100", dial.getDataString());
	}

	@Test
	public void privacyAndUnavailablePlaceholders() {
		// InApp makes the Send Message button appear, so its enabled state can be checked.
		Globals.SETTINGS.MESSAGING_TYPE_OPTION = Message.MESSAGING_TYPE.InApp;
		AttendeeDetailsActivity hidden = details(AttendeeDetailsActivity.class,
				ann("allowEmail", "0", "allowPhone", "0", "allowMessage", "0"));
		assertEquals("Privacy settings on", text(hidden.findViewById(R.id.attendeeDetailsEmail)));
		assertEquals("Privacy settings on", text(hidden.findViewById(R.id.attendeeDetailsPhone)));
		View send = hidden.findViewById(R.id.attendeeDetailsButtonSendMessage);
		assertEquals(View.VISIBLE, send.getVisibility());
		// With allowMessage 0 the button is shown but disabled.
		assertFalse(send.isEnabled());

		AttendeeDetailsActivity missing = details(AttendeeDetailsActivity.class, TestData.attendee("A2", "Bo", "Ray"));
		// With no email or phone column the unavailable texts show, while the default allowMessage
		// 1 keeps messaging enabled.
		assertEquals("Email unavailable", text(missing.findViewById(R.id.attendeeDetailsEmail)));
		assertEquals("Phone number unavailable", text(missing.findViewById(R.id.attendeeDetailsPhone)));
		assertTrue(missing.findViewById(R.id.attendeeDetailsButtonSendMessage).isEnabled());

		// Flags that the record lacks read as off.
		AttendeeDetailsActivity unset = details(AttendeeDetailsActivity.class,
				TestData.attendee("A3", "Cy", "Fox", "allowEmail", null, "allowPhone", null, "allowMessage", null));
		assertEquals("Privacy settings on", text(unset.findViewById(R.id.attendeeDetailsEmail)));
		assertFalse(unset.findViewById(R.id.attendeeDetailsButtonSendMessage).isEnabled());
	}

	@Test
	public void contactsDialogInsertsAllowedDetails() {
		// allowEmail 0 with an email stored checks that the contact leaves out what privacy hides.
		AttendeeDetailsActivity activity = details(AttendeeDetailsActivity.class, ann("allowEmail", "0"));
		activity.findViewById(R.id.rightMiddleBarButton).performClick();
		// The dialog comes from posted work, so the looper must idle before its button can be
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		clickPositive();

		Intent insert = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, insert.getType());
		assertEquals("Ann Lee", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("555-0100", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("CTO", insert.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE));
		assertEquals("Acme", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
		// The allowed phone is passed on; the email is withheld entirely.
		assertFalse(insert.hasExtra(ContactsContract.Intents.Insert.EMAIL));
	}

	@Test
	public void favouritesAddRemoveSignedInElseLogin() {
		AttendeeDetailsActivity activity = details(AttendeeDetailsActivity.class, ann());
		View favourite = activity.findViewById(R.id.centerMiddleBarButton);
		assertEquals(View.VISIBLE, favourite.getVisibility());
		favourite.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Signed out, no activity starts, and the toast reports that application.xml has no
		// LoginDetails detail to sign in with.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("No LoginDetails set in application.xml", ShadowToast.getTextOfLatestToast());

		// With a Users row present, the same button asks for confirmation and then toggles the
		// favourite.
		TestData.signIn("U1", "token-U1");
		favourite.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		clickPositive();
		assertEquals(1, activeFavourites());
		favourite.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		clickPositive();
		// A second confirmed tap removes the favourite again.
		assertEquals(0, activeFavourites());
	}

	@Test
	public void detailsWithPhotoLoadPhotoWithFallback() throws Exception {
		// Nothing listens on port 1, so the photo's load fails and the fallback shows.
		AttendeeDetailsWithPhotoActivity activity = details(AttendeeDetailsWithPhotoActivity.class,
				ann("mediumImageUrl", "http://127.0.0.1:1/ann.png"));
		assertEquals("Ann Lee", text(activity.findViewById(R.id.attendeeDetailsName)));
		ImageView photo = activity.findViewById(R.id.attendeeDetailsPhoto);
		// The photo loads off the main thread, so await polls until a drawable is set.
		TestData.await(() -> photo.getDrawable() != null);
		// The fallback is the default attendee image resource.
		assertEquals(R.drawable.image_attendee_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void likeMindedDetailsFetchSharedAnswers() throws Exception {
		// The local server answers the like-minded call; its port is written into WebServiceUrl.
		ConferenceServer server = TestData.startServer();
		try {
			// Signed in as A1, the owner of the stored score for A2.
			TestData.signIn("A1", "token-A1");
			long bea = TestData.attendee("A2", "Bea", "Cole");
			// A score row owned by A1 for A2 marks A2 as like-minded, which makes the indicator
			// visible.
			TestData.insert(Database.USER_INFO_DB, "MyLikeMindedResults", "myLikeMindedResultId", "r2", "attendeeId", "A2",
					"score", "2", "ownerId", "A1");
			TestData.insert(Database.CONFERENCE_DB, "SurveyQuestions", "surveyQuestionId", "Q1", "question", "Deployment?");
			TestData.insert(Database.CONFERENCE_DB, "SurveyQuestions", "surveyQuestionId", "Q2", "question", "Interest?");
			AttendeeLikeMindedDetailsActivity activity = details(AttendeeLikeMindedDetailsActivity.class, bea);
			ListView list = activity.findViewById(R.id.listView);

			// Rows arrive only after the server call, so await waits for three rows, of which
			// positions 1 and 2 hold the two questions.
			TestData.await(() -> list.getAdapter().getCount() == 3);
			assertEquals("Bea Cole", text(activity.findViewById(R.id.attendeeDetailsName)));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.attendeeDetailsLikeMinded).getVisibility());
			View cloud = list.getAdapter().getView(1, null, list);
			assertEquals("Deployment?", text(cloud.findViewById(R.id.listSubtitleRowTitle)));
			// The answers come from the server's conference data, not from the local database.
			assertEquals("Cloud", text(cloud.findViewById(R.id.listSubtitleRowSubtitle)));
			View procurement = list.getAdapter().getView(2, null, list);
			assertEquals("Interest?", text(procurement.findViewById(R.id.listSubtitleRowTitle)));
			assertEquals("Procurement", text(procurement.findViewById(R.id.listSubtitleRowSubtitle)));
		} finally {
			// Stopped in finally, so the port is freed even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void newMeetingButtonOnlyForOthersWithSchedule() {
		// The schedule component and the QuickMeetingNew detail enable the new-meeting button; the
		// detail points at AttendeeDetailsActivity, so the launch has a target the test can
		// inspect.
		QMComponent schedule = new QMComponent();
		schedule.activity = MyScheduleAndMeetingPagerActivity.class.getName();
		Globals.components.add(schedule);
		QMDetailComponent meeting = new QMDetailComponent();
		meeting.activity = AttendeeDetailsActivity.class.getName();
		Globals.detailComponents.put("QuickMeetingNew", meeting);
		TestData.signIn("U1", "token-U1");
		long id = ann();
		AttendeeDetailsActivity other = details(AttendeeDetailsActivity.class, id);
		View newMeeting = other.findViewById(R.id.leftMiddleBarButton);
		assertEquals(View.VISIBLE, newMeeting.getVisibility());
		newMeeting.performClick();
		// The new-meeting screen receives the viewed attendee's _id.
		assertEquals(id, shadowOf(other).getNextStartedActivity().getLongExtra("ID", 0));

		AttendeeDetailsActivity own = details(AttendeeDetailsActivity.class, TestData.attendee("U1", "Uma", "Ng"));
		// The signed-in user's own record shows no new-meeting button.
		assertEquals(View.GONE, own.findViewById(R.id.leftMiddleBarButton).getVisibility());
	}

	@Test
	public void tabbedDetailsTabsCarryIdElseClose() {
		long id = ann();
		TabHost host = details(AttendeeTabDetailsActivity.class, id).getTabHost();
		// Tab tags in order, each paired with the screen class at the same index; Contact reuses
		// AttendeeDetailsActivity.
		String[] tabs = { "Profile", "Photo", "Like-Minded", "Contact" };
		Class<?>[] screens = { AttendeeDetailsActivity.class, AttendeeDetailsWithPhotoActivity.class,
				AttendeeLikeMindedDetailsActivity.class, AttendeeDetailsActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			Intent tab = shadowOf(shadowOf(host).getSpecByTag(tabs[i])).getContentAsIntent();
			assertEquals(screens[i].getName(), tab.getComponent().getClassName());
			// Every tab passes the same attendee _id on.
			assertEquals(id, tab.getLongExtra("ID", 0));
		}
		Intent profile = shadowOf(shadowOf(host).getSpecByTag("Profile")).getContentAsIntent();
		// Building the child from the Profile tab's intent shows that the intent alone is enough
		// to render the attendee.
		Activity child = Robolectric.buildActivity(AttendeeDetailsActivity.class, profile).setup().get();
		assertEquals("Ann Lee", text(child.findViewById(R.id.attendeeDetailsName)));

		// Without the AttendeeDetails detail, the tabbed screen finishes itself during setup.
		Globals.detailComponents.remove("AttendeeDetails");
		assertTrue(details(AttendeeTabDetailsActivity.class, id).isFinishing());
	}
}
