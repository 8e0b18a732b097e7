package com.dralatix.quickstart;

import static com.dralatix.TestData.attendee;
import static com.dralatix.TestData.insert;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.dralatix.TestData;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.*;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelQueriesTest {

	static final String C = "ConferenceDB.db", U = "UserInfoDB.db";

	/** The column's values, comma-joined; closes the cursor. */
	static String col(Cursor c, String column) {
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) s.append(',').append(c.getString(c.getColumnIndex(column)));
		c.close();
		return s.length() == 0 ? "" : s.substring(1);
	}

	/** Records' column values, a header entry marked "H". */
	static String recs(List<? extends ActiveRecord> list, String column) throws Exception {
		StringBuilder s = new StringBuilder();
		for (ActiveRecord r : list)
			s.append(r.getClass().getField("isHeader").getBoolean(r) ? " H" : " ").append(r.getString(column));
		return s.toString().trim();
	}

	@Test
	public void attendeeQueries() throws Exception {
		attendee("a1", "Ann", "Lee", "company", "Acme", "state", "California", "registrationType", "Buyer", "sortOrder", "1");
		attendee("a2", "bob", "Adams", "company", "Zeta", "state", "Texas", "registrationType", "Seller", "sortOrder", "2", "allowMessage", "0");
		attendee("a3", "Cy", "O'Neil", "company", "Acme 2", "registrationType", "Buyer", "sortOrder", "1");
		attendee("a4", "Dee", "Hidden", "publish", "0");
		attendee("a5", "Eve", "Gone", "qmActive", "0");
		String id = Attendee.AttendeeId;
		assertEquals("a1,a3,a2", col(Attendee.getAttendeesListSortBy(null), id));
		assertEquals("a1,a3,a2", col(Attendee.getSearchFragment(""), id));
		assertEquals("a3,a1,a2", col(Attendee.getAttendeesListSortBy("firstName desc"), id));
		assertEquals("a1,a3", col(Attendee.getAttendeesListSortBy(null, "Buyer"), id));
		assertEquals("a1,a3,a2", col(Attendee.getAttendeesListSortBy(null, "All"), id));
		assertEquals("a1,a3", col(Attendee.getAttendeesListByMessageSetting(), id));
		assertEquals("a1", col(Attendee.getAttendeesListFilterByMessageSettingAndName("ann l"), id));
		assertEquals("", col(Attendee.getAttendeesListFilterByMessageSettingAndName("bob"), id));
		assertEquals("a1,a3", col(Attendee.getAttendeesListFilterByName("e"), id));
		assertEquals("a3", col(Attendee.getAttendeesListFilterByName("o'n"), id));
		assertEquals("a2", col(Attendee.getAttendeesListFilterByState("tex"), id));
		assertEquals("a1,a3", col(Attendee.getAttendeesListFilterByCompany("acme"), id));
		assertEquals("a1", col(Attendee.getAttendeesListFilterByNameCompanyState("calif"), id));
		assertEquals("a2", col(Attendee.getAttendeesListFilterByNameCompany("zet"), id));
		TestData.signIn("a1", "t");
		assertEquals("a3", col(Attendee.getAttendeesListFilterByNameWithoutCurrentUser("e"), id));

		insert(C, "Events", "eventId", "e1");
		insert(C, "AttendeeEventLinks", "attendeeEventLinkId", "l1", "attendeeId", "a2", "eventId", "e1");
		insert(C, "AttendeeEventLinks", "attendeeEventLinkId", "l2", "attendeeId", "a1", "eventId", "e1");
		insert(C, "AttendeeEventLinks", "attendeeEventLinkId", "l3", "attendeeId", "a3", "eventId", "e2");
		insert(C, "AttendeeEventLinks", "attendeeEventLinkId", "l4", "attendeeId", "zz", "eventId", "e1");
		assertEquals("a1,a2", col(Attendee.getAttendeesBy("e1"), id));

		insert(U, "MyLikeMindedResults", "myLikeMindedResultId", "m1", "attendeeId", "a3", "ownerId", "me");
		insert(U, "MyLikeMindedResults", "myLikeMindedResultId", "m2", "attendeeId", "a2", "ownerId", "other");
		assertEquals("a3", col(Attendee.getAttendeesLikeMindedByAttendeeId("me"), id));

		assertEquals("a1 a3 a2", recs(Attendee.getAttendees(Attendee.getAttendeesListSortBy(null)), id));
		attendee("a6", "Al", "", "sortOrder", "0");
		attendee("a7", "Bea", "", "sortOrder", "0");
		attendee("a8", "Lou", "Lopez", "sortOrder", "1");
		assertEquals("Ha6 a6 Ha7 a7 Ha1 a1 a8 Ha3 a3 Ha2 a2", recs(Attendee.getAttendeesAndHeaders(
				Attendee.getAttendeesListSortBy(null), Attendee.LastName, 1), id));
		assertEquals(1, Attendee.getNumberOfCharactersForHeader());
		MatrixCursor objects = new MatrixCursor(new String[] { "objectId" });
		objects.addRow(new Object[] { "a2" });
		assertEquals("Adams", Attendee.getAttendees(objects, "").get(0).getString(Attendee.LastName));
	}

	static void doc(String... values) {
		insert(C, "Documents", "documentId", values[0], "title", values[1], "eventId", values[2], "publish", values[3], "sortOrder", values[4],
				"categoryTypeOrder", values[5], "categoryType", values[6], "qmActive", values[7]);
	}

	static void result(String id, String attendeeId, String title) {
		insert(U, "AttendeeLikeMindedResults", "attendeeLikeMindedResultId", id, "attendeeId", attendeeId, "title", title);
	}

	@Test
	public void documentAndSurveyResultQueries() throws Exception {
		doc("d1", "beta", "e1", "1", "1", "2", "Slides", "1");
		doc("d2", "Alpha", "e1", "1", "1", "1", null, "1");
		doc("d3", "Guide", "e1", "1", "1", "1", "Guides", "1");
		doc("d4", "O'Hara", "e2", "1", "0", null, null, "1");
		doc("d5", "Draft", "e1", "0", "1", null, null, "1");
		String id = Document.DocumentId;
		assertEquals("d4,d2,d1,d3", col(Document.getDocumentsList(), id));
		assertEquals("d4,d2,d3,d1", col(Document.getDocumentsListSortByCategoryType(), id));
		assertEquals("Hd4 d4 d2 d3 Hd1 d1", recs(Document.getDocumentsAndHeaders(Document.getDocumentsListSortByCategoryType(), Document.CategoryType, 1), id));
		assertEquals(1, Document.getNumberOfCharactersForHeader());
		doc("d6", "O'Hara 2", "e1", "1", "1", null, null, "0");
		assertEquals("d2,d1,d3", col(Document.getDocumentsByEventId("e1"), id));
		assertEquals("d2,d1,d3", col(new Document().getFragmentContent("e1"), id));
		assertEquals("d4", col(Document.getDocumentsFilterByName("o'h"), id));
		assertEquals("d4", recs(Document.getDocuments(Document.getDocumentsByEventId("e2")), id));
		MatrixCursor objects = new MatrixCursor(new String[] { "objectId" });
		objects.addRow(new Object[] { "d3" });
		assertEquals("Guide", Document.getDocuments(objects, "").get(0).getString(Document.Title));

		result("r1", "a1", "Beta");
		result("r2", "a1", "Bar");
		result("r3", "a1", "Alpha");
		result("r4", "a2", "Apple");
		String rid = AttendeeLikeMindedResult.AttendeeLikeMindedId;
		assertEquals("r3,r2,r1", col(AttendeeLikeMindedResult.getSurveyResultByAttendeesId("a1"), rid));
		Cursor results = AttendeeLikeMindedResult.getSurveyResultByAttendeesId("a1");
		assertEquals("r3 r2 r1", recs(AttendeeLikeMindedResult.getSurveyResults(results), rid));
		assertTrue(results.isClosed());
		assertEquals("Hr3 r3 Hr2 r2 r1", recs(AttendeeLikeMindedResult.getSponsorsAndHeaders(
				AttendeeLikeMindedResult.getSurveyResultByAttendeesId("a1"), AttendeeLikeMindedResult.Title, 1), rid));
		assertEquals(1, AttendeeLikeMindedResult.getNumberOfCharactersForHeader());
	}

	@Test
	public void recordsSaveReplaceAndInactivate() throws Exception {
		Attendee ann = new Attendee(new JSONObject("{attendeeId:'a1',firstName:'Ann',lastName:'Lee',publish:'1',extra:'x'}"));
		ann.save();
		Attendee read = new Attendee("a1");
		assertEquals("Ann Lee", read.getFullName());
		assertEquals("a1", new Attendee(ann.getId()).getObjectId());
		assertNull(read.getString("extra"));
		new Attendee(new JSONObject("{attendeeId:'a1',firstName:'Anne',lastName:'Lee',publish:'1'}")).save();
		assertEquals("Anne", col(Attendee.getAttendeesListSortBy(null), Attendee.FirstName));
		new Attendee("a1").inactivate();
		assertEquals("", col(Attendee.getAttendeesListSortBy(null), Attendee.FirstName));
		assertFalse(new Attendee("zz").exists());
	}

	@Test
	public void userRecords() throws Exception {
		assertFalse(User.getUserLoggedIn());
		assertNull(User.getUserAttendeeId());
		TestData.signIn("me", "tok");
		assertTrue(User.getUserLoggedIn());
		assertEquals("me", User.getUserAttendeeId());
		assertEquals("tok", User.getUserAuthenticationToken());

		insert(U, "MyLikeMindedResults", "myLikeMindedResultId", "m1", "attendeeId", "a1", "ownerId", "me");
		insert(U, "MyLikeMindedResults", "myLikeMindedResultId", "m2", "attendeeId", "a2", "ownerId", "other");
		assertTrue(new MyLikeMindedResult("a1").exists());
		assertFalse(new MyLikeMindedResult("a2").exists());
		MyLikeMindedResult.deleteMyLikeMindedScores("me");
		assertEquals("m2", col(new ActiveRecord.QueryBuilder(Globals.context, U).setFrom("MyLikeMindedResults").execute(), "myLikeMindedResultId"));

		attendee("a1", "Ann", "Lee");
		MyFavourite.create(new Attendee("a1"), "me").save();
		assertTrue(new MyFavourite("a1", "me", "Attendee").exists());
		assertFalse(new MyFavourite("a1", "other", "Attendee").exists());
		new MyFavourite("a1", "me", "Attendee").inactivate();
		assertFalse(new MyFavourite("a1", "me", "Attendee").exists());
	}
}
