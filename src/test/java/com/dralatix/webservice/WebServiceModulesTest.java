/*
 * Runs the web-service modules through JSONRPCWebService against a ConferenceServer that is
 * started and signed in as A1 before each test and stopped after it. The callback pushes each
 * outcome onto a blocking queue, and answer takes the next one, so asynchronous results are read
 * in the order they arrive. The column helper reads stored rows straight from the user-info
 * database to check what a module stored or cleared.
 */
package com.dralatix.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.TestData;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.webservice.module.GalleryModule;
import com.dralatix.webservice.module.LikeMindedModule;
import com.dralatix.webservice.module.MySchedulesModule;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import conferenceserver.ConferenceServer;

@RunWith(RobolectricTestRunner.class)
public class WebServiceModulesTest {

	private ConferenceServer server;
	/** What the callback was told: the list given, or "fail: " and the message. */
	private final LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();
	private final WebServiceCallback callback = new WebServiceCallback() {
		@Override
		public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle) {
			// A null list is recorded as "ok" because a LinkedBlockingQueue rejects null elements.
			answers.add(lists == null ? "ok" : lists);
		}

		@Override
		public void webServiceFail(String errorMessage, Bundle bundle) {
			answers.add("fail: " + errorMessage);
		}
	};
	/**
	 * The same callback also receives the fixed response parsed in the lambda below.
	 */
	private final WebService ws = new JSONRPCWebService(callback);

	@Before
	public void startServer() throws Exception {
		server = TestData.startServer();
		TestData.signIn("A1", "token-A1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private Object answer() throws InterruptedException {
		// poll returns null after 10 seconds with no answer, which makes the caller's assertion
		// fail instead of hang.
		return answers.poll(10, TimeUnit.SECONDS);
	}

	private String column(String table, String column, String order) {
		Cursor cursor = Database.getInstance(Globals.context, Database.USER_INFO_DB)
				.rawQuery("select group_concat(" + column + ") from (select * from " + table + " order by " + order + ")", null);
		cursor.moveToFirst();
		String values = cursor.getString(0);
		cursor.close();
		return values;
	}

	@Test
	public void addToGalleryReportsSuccess() throws Exception {
		GalleryModule.addToGallery(ws);
		assertEquals("ok", answer());
	}

	@Test
	public void getMyLikeMindedReplacesTheUsersStoredScores() throws Exception {
		// A1's old row for A4 should be replaced, while A2's row for A4 must survive.
		TestData.insert(Database.USER_INFO_DB, "MyLikeMindedResults", "myLikeMindedResultId", "old", "attendeeId", "A4", "score", "5",
				"ownerId", "A1");
		TestData.insert(Database.USER_INFO_DB, "MyLikeMindedResults", "myLikeMindedResultId", "other", "attendeeId", "A4", "score", "1",
				"ownerId", "A2");
		LikeMindedModule.getMyLikeMinded(ws);
		assertEquals("ok", answer());
		assertEquals("A2,A3,A4", column("MyLikeMindedResults", "attendeeId", "attendeeId"));
		assertEquals("2,1,1", column("MyLikeMindedResults", "score", "attendeeId"));
		// Ordered by attendeeId, the rows are A2 and A3 (new, owned by A1) and A4 (kept, owned by
		// A2), so A1's old score of 5 is gone.
		assertEquals("A1,A1,A2", column("MyLikeMindedResults", "ownerId", "attendeeId"));

		// Attendee 1 with score 23 and attendee 12 with score 3 are two results.
		LikeMindedModule.getMyLikeMinded((type, module) -> {
			try {
				module.handleResponse(type, new JSONObject("{\"LikeMinded\": [[\"1\", \"23\"], [\"12\", \"3\"]]}"), callback);
			} catch (JSONException e) {
				throw new AssertionError(e);
			}
		});
		// As text, "1" sorts before "12", which sorts before "A4". A1's A2 and A3 rows are
		// replaced again, while A2's A4 row is kept.
		assertEquals("1,12,A4", column("MyLikeMindedResults", "attendeeId", "attendeeId"));
	}

	@Test
	public void getAttendeeSurveyResultsClearsStoredResultsAndStampsTheAnswers() throws Exception {
		TestData.insert(Database.USER_INFO_DB, "AttendeeLikeMindedResults", "attendeeLikeMindedResultId", "old");
		LikeMindedModule.getAttendeeSurveyResults(ws, "A2");
		ArrayList<?> results = (ArrayList<?>) answer();
		assertEquals(2, results.size());
		// The two results reach the callback, but the table ends up empty, so the fetch clears the
		// old row and stores nothing.
		assertNull(column("AttendeeLikeMindedResults", "attendeeLikeMindedResultId", "_id"));
		ActiveRecord first = (ActiveRecord) results.get(0);
		assertEquals("1", first.getString("qmActive"));
		// sentTime has the form yyyy-MM-dd HH:mm:ss.
		assertTrue(first.getString("sentTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void mySchedulesAreStoredAndAddRemoveReportSuccess() throws Exception {
		MySchedulesModule.getMySchedules(ws);
		assertEquals(2, ((ArrayList<?>) answer()).size());
		assertEquals("E1,E2", column("MySchedules", "eventId", "eventId"));

		MySchedulesModule.addToMySchedule(ws, "E3");
		assertEquals("ok", answer());
		MySchedulesModule.removeFromMySchedule(ws, "E1");
		assertEquals("ok", answer());
	}

	@Test
	public void aBadTokenOrAnUnreachableServerReachWebServiceFail() throws Exception {
		// Clearing Users drops the earlier sign-in, so the token stored next is the only one sent.
		Database.clearTable("Users", Database.USER_INFO_DB);
		TestData.signIn("A1", "stolen");
		MySchedulesModule.getMySchedules(ws);
		assertEquals("fail: Invalid authentication token", answer());

		// With the server stopped, the call still ends in webServiceFail. Only the "fail: " prefix
		// is checked, since the message is not fixed.
		server.stop();
		GalleryModule.addToGallery(ws);
		assertTrue(answer().toString().startsWith("fail: "));
	}
}
