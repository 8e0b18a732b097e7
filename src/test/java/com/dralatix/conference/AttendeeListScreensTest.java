/*
 * Robolectric tests that drive the attendee list screens over rows seeded through TestData, and
 * check row order, row widgets, search filtering, tab arguments, pager pages and like-minded
 * fetching, plus which activity a tap starts and with which "ID" extra. Each test seeds data and
 * signs in before building its activity, so the screen's first query already sees those rows. The
 * helpers row, text and names turn a ListView into strings by asking its adapter for a fresh view
 * per position, so a whole list can be compared with asList. Tests that start a ConferenceServer
 * stop it in a finally block, so a failing assertion does not leave it running.
 */
package com.dralatix.conference;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dralatix.TestData;
import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.conference.attendee.AttendeeTab;
import com.dralatix.conference.attendee.AttendeeTab1;
import com.dralatix.conference.attendee.AttendeeTabActivity;
import com.dralatix.conference.attendee.AttendeesActivity;
import com.dralatix.conference.attendee.AttendeesActivity2;
import com.dralatix.conference.attendee.AttendeesLikeMindedActivity;
import com.dralatix.conference.attendee.AttendeesPagerActivity;
import com.dralatix.conference.attendee.details.AttendeeDetailsActivity;
import com.dralatix.conference.attendee.details.AttendeeTabDetailsActivity;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMDetailComponent;

import conferenceserver.ConferenceServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendeeListScreensTest {

	/** Three attendees whose insertion, first-name, last-name and company orders all differ. */
	private static long[] threeAttendees() {
		// The returned row ids follow insertion order, so index 0 is Zoe's id, which the tests
		// compare against the "ID" extra. The insertion order is Zoe, Amy, Bob. The last-name
		// order is Adams, King, Young. The first-name order is Amy, Bob, Zoe. The company order is
		// Acme (Bob), Beta (Amy), Cyan (Zoe). Amy alone has allowMessage "0".
		return new long[] { TestData.attendee("A1", "Zoe", "Adams", "title", "CTO", "company", "Cyan"),
				TestData.attendee("A2", "Amy", "Young", "company", "Beta", "allowMessage", "0"),
				TestData.attendee("A3", "Bob", "King", "company", "Acme") };
	}

	private static View row(ListView list, int position, int id) {
		// Passing null as the convert view makes the adapter inflate a new row on every call, so a
		// widget read here always belongs to this position and never to a recycled row.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position, id)).getText().toString();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// The adapter check yields an empty list while no adapter is set, and the count is re-read
		// on each pass, so a list that changes between reads is still walked safely.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(text(list, i, R.id.attendeeRowName));
		}
		return names;
	}

	private static Intent tab(TabHost host, String tag) {
		// The tab spec's content intent is what the tab would launch, so its target class and
		// extras can be checked without starting it.
		return shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
	}

	@Test
	public void attendeesListRowsMarkerPhotoAndTap() {
		long zoe = threeAttendees()[0];
		TestData.signIn("A9", "token-A9");
		// This result row is owned by the signed-in user A9 and points at A1 (Zoe), so only Zoe's
		// row should show the like-minded marker.
		TestData.insert(Database.USER_INFO_DB, "MyLikeMindedResults", "myLikeMindedResultId", "r1", "attendeeId", "A1",
				"score", "2", "ownerId", "A9");
		AttendeesActivity activity = Robolectric.buildActivity(AttendeesActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listView);

		// Rows come in last-name order (Adams, King, Young), not insertion order (Zoe, Amy, Bob).
		assertEquals(asList("Zoe Adams", "Bob King", "Amy Young"), names(list));
		assertEquals("CTO", text(list, 0, R.id.attendeeRowTitle));
		assertEquals("Cyan", text(list, 0, R.id.attendeeRowCompany));
		assertEquals(View.VISIBLE, row(list, 0, R.id.likeMinded).getVisibility());
		assertEquals(View.VISIBLE, row(list, 0, R.id.attendeeRowImage).getVisibility());
		// Bob, at position 1, has no stored result, so his marker is gone while Zoe's is visible.
		assertEquals(View.GONE, row(list, 1, R.id.likeMinded).getVisibility());

		shadowOf(list).performItemClick(0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AttendeeTabDetailsActivity.class.getName(), started.getComponent().getClassName());
		// The default 0 makes a missing extra fail, because a real row id is never 0 here.
		assertEquals(zoe, started.getLongExtra("ID", 0));
	}

	@Test
	public void searchNarrowsListElseNoResults() throws Exception {
		threeAttendees();
		AttendeesActivity activity = Robolectric.buildActivity(AttendeesActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listView);
		EditText search = activity.findViewById(R.id.searchEditText);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.contentsHeaderView).getVisibility());

		// Across the three names "oun" occurs only in "Young", so exactly one row, Amy's, is
		// expected.
		search.setText("oun");
		TestData.await(() -> list.getAdapter().getCount() == 1);
		assertEquals(asList("Amy Young"), names(list));

		search.setText("nobody");
		// The condition waits for both the empty list and the toast, because either one alone
		// could be seen first.
		TestData.await(() -> list.getAdapter().getCount() == 0 && "No Results".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("No Results", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void attendeesSortedBySortByWithMessageButtons() {
		long zoe = threeAttendees()[0];
		// Nothing is registered under "MessageComposer" yet, so this first build hides the row
		// button.
		ListView plain = Robolectric.buildActivity(AttendeesActivity2.class).setup().get().findViewById(R.id.listView);
		assertEquals(View.GONE, row(plain, 0, R.id.attendeeRowImage).getVisibility());

		QMDetailComponent composer = new QMDetailComponent();
		composer.name = "MessageComposer";
		composer.activity = AttendeeDetailsActivity.class.getName();
		// Globals.detailComponents is static and shared, so this registration has to come before
		// the second activity is built for it to show the message buttons.
		Globals.detailComponents.put(composer.name, composer);
		AttendeesActivity2 activity = Robolectric.buildActivity(AttendeesActivity2.class).setup().get();
		ListView list = activity.findViewById(R.id.listView);

		assertEquals(asList("Zoe Adams", "Bob King", "Amy Young"), names(list));
		// Amy sits at position 2 in last-name order, and her allowMessage "0" leaves her button
		// visible but disabled.
		View amyButton = row(list, 2, R.id.attendeeRowImage);
		assertEquals(View.VISIBLE, amyButton.getVisibility());
		assertFalse(amyButton.isEnabled());
		View zoeButton = row(list, 0, R.id.attendeeRowImage);
		assertTrue(zoeButton.isEnabled());
		zoeButton.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The started class is the one named in composer.activity, and the intent carries Zoe's
		// row id.
		assertEquals(AttendeeDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(zoe, started.getLongExtra("ID", 0));
	}

	@Test
	public void tabHostTabsCarryArgumentsAndSortByThem() {
		threeAttendees();
		TabHost host = Robolectric.buildActivity(AttendeeTabActivity.class).setup().get().getTabHost();
		// Tabs are looked up by their tag. "Company" and "Last Name" both launch AttendeeTab and
		// differ only in the componentArgument extra.
		Intent byCompany = tab(host, "Company");
		Intent messaging = tab(host, "Messaging");
		assertEquals(AttendeeTab.class.getName(), byCompany.getComponent().getClassName());
		assertEquals("lastName", tab(host, "Last Name").getStringExtra("componentArgument"));
		assertEquals("company", byCompany.getStringExtra("componentArgument"));
		assertEquals(AttendeeTab1.class.getName(), messaging.getComponent().getClassName());

		// Building the tab activity with the tab's own intent hands it componentArgument
		// "company", which gives the order Acme (Bob), Beta (Amy), Cyan (Zoe).
		ListView companies = Robolectric.buildActivity(AttendeeTab.class, byCompany).setup().get().findViewById(R.id.listView);
		assertEquals(asList("Bob King", "Amy Young", "Zoe Adams"), names(companies));
		assertEquals(View.GONE, row(companies, 0, R.id.attendeeRowImage).getVisibility());

		// The messaging tab sorts by its host's SortBy (First) and always shows message buttons.
		ListView firstNames = Robolectric.buildActivity(AttendeeTab1.class, messaging).setup().get().findViewById(R.id.listView);
		// Amy, Bob, Zoe differs from both the last-name and the company order, so this list shows
		// which key was used.
		assertEquals(asList("Amy Young", "Bob King", "Zoe Adams"), names(firstNames));
		assertEquals(View.VISIBLE, row(firstNames, 0, R.id.attendeeRowImage).getVisibility());
	}

	@Test
	public void pagerPagesFilteredByRegistrationType() {
		// The data is two Buyers, one Seller and one Partner. Ben Ames is inserted after Ann Bell
		// but listed before her, which shows that pages sort by last name.
		TestData.attendee("B1", "Ann", "Bell", "registrationType", "Buyers");
		TestData.attendee("B2", "Ben", "Ames", "registrationType", "Buyers");
		TestData.attendee("S1", "Sue", "Cole", "registrationType", "Sellers");
		TestData.attendee("P1", "Pat", "Dorn", "registrationType", "Partners");
		AttendeesPagerActivity activity = Robolectric.buildActivity(AttendeesPagerActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.pager);
		ViewGroup tabs = activity.findViewById(R.id.fixed_tabs);

		List<String> titles = new ArrayList<String>();
		List<List<String>> pages = new ArrayList<List<String>>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
			tabs.getChildAt(i).performClick();
			// Idling the main looper after the click lets the pager finish its switch, so the page
			// fragment and its view exist before they are read.
			shadowOf(activity.getMainLooper()).idle();
			// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
			// this finds the page for tab i.
			Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
			pages.add(names((ListView) page.getView().findViewById(R.id.listView)));
		}
		// "All" is the last page and holds every attendee in one last-name order: Ames, Bell,
		// Cole, Dorn.
		assertEquals(asList("Buyers", "Sellers", "Partners", "All"), titles);
		assertEquals(asList(asList("Ben Ames", "Ann Bell"), asList("Sue Cole"), asList("Pat Dorn"),
				asList("Ben Ames", "Ann Bell", "Sue Cole", "Pat Dorn")), pages);
	}

	/** Returns Bea's row id. */
	private static long likeMindedAttendees() {
		// The signed-in user A1 is also one of the four attendees.
		TestData.signIn("A1", "token-A1");
		TestData.attendee("A1", "Al", "Bell");
		long bea = TestData.attendee("A2", "Bea", "Cole");
		TestData.attendee("A3", "Cal", "Dunn");
		TestData.attendee("A4", "Dee", "Fox");
		return bea;
	}

	@Test
	public void likeMindedFetchesWhenNoneStored() throws Exception {
		ConferenceServer server = TestData.startServer();
		try {
			long bea = likeMindedAttendees();
			AttendeesLikeMindedActivity activity = Robolectric.buildActivity(AttendeesLikeMindedActivity.class).setup().get();
			ListView list = activity.findViewById(R.id.listView);

			// No results are stored for A1, so the screen has to fetch them. The list turns
			// visible, and the progress bar goes away, only once that fetch has completed.
			TestData.await(() -> list.getVisibility() == View.VISIBLE);
			assertEquals(asList("Bea Cole", "Cal Dunn"), names(list));
			assertEquals(View.GONE, activity.findViewById(R.id.loadingProgressBar).getVisibility());
			shadowOf(list).performItemClick(0);
			// Row 0 is Bea, so the tap passes the id returned by likeMindedAttendees.
			assertEquals(bea, shadowOf(activity).getNextStartedActivity().getLongExtra("ID", 0));
		} finally {
			server.stop();
		}
	}

	@Test
	public void likeMindedBarButtonRefetchesElseOfflineToast() throws Exception {
		likeMindedAttendees();
		// One stored result owned by A1 makes the screen show Dee Fox straight away, with no
		// fetch.
		TestData.insert(Database.USER_INFO_DB, "MyLikeMindedResults", "myLikeMindedResultId", "old", "attendeeId", "A4",
				"score", "1", "ownerId", "A1");
		AttendeesLikeMindedActivity activity = Robolectric.buildActivity(AttendeesLikeMindedActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listView);
		assertEquals(asList("Dee Fox"), names(list));

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// The current network info is kept so it can be restored, and setting the active network
		// to null makes the refresh button only show the offline toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.findViewById(R.id.rightMiddleBarButton).performClick();
		assertEquals("WiFi or Cellular Network connection is required to update the list.", ShadowToast.getTextOfLatestToast());

		// The server is started only for the second, online click.
		ConferenceServer server = TestData.startServer();
		try {
			shadowOf(connectivity).setActiveNetworkInfo(online);
			activity.findViewById(R.id.rightMiddleBarButton).performClick();
			// The refetch replaces the stored Dee Fox with Bea Cole and Cal Dunn.
			TestData.await(() -> names(list).equals(asList("Bea Cole", "Cal Dunn")));
			assertEquals(asList("Bea Cole", "Cal Dunn"), names(list));
		} finally {
			server.stop();
		}
	}
}
