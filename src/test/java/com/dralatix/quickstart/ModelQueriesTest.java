/*
 * Tests the static query methods of Attendee, Document and AttendeeLikeMindedResult over rows
 * inserted through TestData. A Cursor result is reduced to a comma-joined column by values, and a
 * record list to a space-joined column by records, with section headers marked "H". The assertions
 * pin down sort keys and their precedence, filters that drop unpublished, inactive or
 * non-messaging rows, joins through link and result tables, and where the *AndHeaders methods open
 * sections.
 */
package com.dralatix.quickstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.dralatix.TestData;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.AttendeeLikeMindedResult;
import com.dralatix.quickstart.model.Document;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelQueriesTest {

	/** The column's values, comma-joined; closes the cursor. */
	private static String values(Cursor cursor, String column) {
		StringBuilder values = new StringBuilder();
		while (cursor.moveToNext()) {
			// A separator is added only once a value is already present, so three rows give
			// "a1,a3,a2" and an empty cursor gives "".
			values.append(values.length() == 0 ? "" : ",").append(cursor.getString(cursor.getColumnIndex(column)));
		}
		// The cursor is closed here, so a caller must not reuse it after this call.
		cursor.close();
		return values.toString();
	}

	/** The records' column values, space-separated, a header entry marked "H". */
	private static String records(List<? extends ActiveRecord> records, String column) throws Exception {
		StringBuilder values = new StringBuilder();
		for (ActiveRecord record : records) {
			// isHeader is read by reflection as a public field of the record's own class, and
			// getField throws if that class has none.
			boolean header = record.getClass().getField("isHeader").getBoolean(record);
			// A header entry carries the id of the first record in its section, so "Ha6 a6" is a
			// header followed by that record.
			values.append(values.length() == 0 ? "" : " ").append(header ? "H" : "").append(record.getString(column));
		}
		return values.toString();
	}

	/** A cursor of one objectId row, as the social lists hand it over. */
	private static Cursor objectIds(String objectId) {
		// The single objectId column is the only column this cursor offers the getAttendees and
		// getDocuments overloads.
		MatrixCursor cursor = new MatrixCursor(new String[] { "objectId" });
		cursor.addRow(new Object[] { objectId });
		return cursor;
	}

	private static void attendees() {
		// a4 is unpublished and a5 inactive, so neither may appear in any list. a2 turns messaging
		// off, the lowercase "bob" and the quote in "O'Neil" exercise the filters, and a1 and a3
		// share sortOrder 1.
		TestData.attendee("a1", "Ann", "Lee", "company", "Acme", "state", "California", "registrationType", "Buyer",
				"sortOrder", "1");
		TestData.attendee("a2", "bob", "Adams", "company", "Zeta", "state", "Texas", "registrationType", "Seller",
				"sortOrder", "2", "allowMessage", "0");
		TestData.attendee("a3", "Cy", "O'Neil", "company", "Acme 2", "registrationType", "Buyer", "sortOrder", "1");
		TestData.attendee("a4", "Dee", "Hidden", "publish", "0");
		TestData.attendee("a5", "Eve", "Gone", "qmActive", "0");
	}

	@Test
	public void attendeeListsHoldActivePublishedAttendeesInSortOrder() {
		attendees();
		String id = Attendee.AttendeeId;
		assertEquals("a1,a3,a2", values(Attendee.getAttendeesListSortBy(null), id));
		// With "firstName desc", Cy comes before Ann, but a2 still comes last, so sortOrder takes
		// precedence over the given sort.
		assertEquals("a3,a1,a2", values(Attendee.getAttendeesListSortBy("firstName desc"), id));
		assertEquals("a1,a3", values(Attendee.getAttendeesListSortBy(null, "Buyer"), id));
		// "All" returns the same rows as no type filter, while "Buyer" keeps only a1 and a3.
		assertEquals("a1,a3,a2", values(Attendee.getAttendeesListSortBy(null, "All"), id));
		assertEquals("a1,a3", values(Attendee.getAttendeesListByMessageSetting(), id));
	}

	@Test
	public void attendeeFiltersMatchTheirColumnsAndQuotedText() {
		attendees();
		String id = Attendee.AttendeeId;
		// Filter text containing a single quote still matches, here O'Neil.
		assertEquals("a3", values(Attendee.getAttendeesListFilterByName("o'n"), id));
		// "ann l" matches "Ann Lee", so the name filter spans the first and last name joined by a
		// space. "bob" finds nothing because a2 has messaging off.
		assertEquals("a1", values(Attendee.getAttendeesListFilterByMessageSettingAndName("ann l"), id));
		assertEquals("", values(Attendee.getAttendeesListFilterByMessageSettingAndName("bob"), id));
		// Matching is partial and case-insensitive: "tex" finds Texas, "acme" finds both "Acme"
		// and "Acme 2", and "zet" finds Zeta.
		assertEquals("a2", values(Attendee.getAttendeesListFilterByState("tex"), id));
		assertEquals("a1,a3", values(Attendee.getAttendeesListFilterByCompany("acme"), id));
		assertEquals("a1", values(Attendee.getAttendeesListFilterByNameCompanyState("calif"), id));
		assertEquals("a2", values(Attendee.getAttendeesListFilterByNameCompany("zet"), id));
		TestData.signIn("a1", "token");
		// "e" matches both Lee (a1) and O'Neil (a3), but a1 is the signed-in user and is left out.
		assertEquals("a3", values(Attendee.getAttendeesListFilterByNameWithoutCurrentUser("e"), id));
	}

	@Test
	public void attendeeJoinsKeepOnlyLinkedAttendees() {
		attendees();
		// l3 links a3 to another event and l4 links an unknown attendee, so only a1 and a2 come
		// back for e1. They come in attendee order, not link order.
		TestData.insert(Database.CONFERENCE_DB, "Events", "eventId", "e1");
		TestData.insert(Database.CONFERENCE_DB, "AttendeeEventLinks", "attendeeEventLinkId", "l1", "attendeeId", "a2",
				"eventId", "e1");
		TestData.insert(Database.CONFERENCE_DB, "AttendeeEventLinks", "attendeeEventLinkId", "l2", "attendeeId", "a1",
				"eventId", "e1");
		TestData.insert(Database.CONFERENCE_DB, "AttendeeEventLinks", "attendeeEventLinkId", "l3", "attendeeId", "a3",
				"eventId", "e2");
		TestData.insert(Database.CONFERENCE_DB, "AttendeeEventLinks", "attendeeEventLinkId", "l4", "attendeeId", "zz",
				"eventId", "e1");
		assertEquals("a1,a2", values(Attendee.getAttendeesBy("e1"), Attendee.AttendeeId));

		TestData.insert(Database.USER_INFO_DB, "MyLikeMindedResults", "myLikeMindedResultId", "m1", "attendeeId", "a3",
				"ownerId", "me");
		TestData.insert(Database.USER_INFO_DB, "MyLikeMindedResults", "myLikeMindedResultId", "m2", "attendeeId", "a2",
				"ownerId", "other");
		// Only the result owned by "me" counts, so a3 is returned and a2 is not.
		assertEquals("a3", values(Attendee.getAttendeesLikeMindedByAttendeeId("me"), Attendee.AttendeeId));
	}

	@Test
	public void attendeeRecordsAndHeadersFollowTheCursor() throws Exception {
		attendees();
		TestData.attendee("a6", "Al", "", "sortOrder", "0");
		TestData.attendee("a7", "Bea", "", "sortOrder", "0");
		TestData.attendee("a8", "Lou", "Lopez", "sortOrder", "1");
		String id = Attendee.AttendeeId;
		// a6 and a7 come first with sortOrder 0. a8 (Lopez) falls between Lee and O'Neil, showing
		// that the last name orders records within one sortOrder.
		assertEquals("a6 a7 a1 a8 a3 a2", records(Attendee.getAttendees(Attendee.getAttendeesListSortBy(null)), id));
		// Empty names each open a section; others share one per initial.
		assertEquals("Ha6 a6 Ha7 a7 Ha1 a1 a8 Ha3 a3 Ha2 a2", records(Attendee.getAttendeesAndHeaders(
				Attendee.getAttendeesListSortBy(null), Attendee.LastName, 1), id));
		// The objectIds cursor selects a2, whose last name is Adams.
		assertEquals("Adams", Attendee.getAttendees(objectIds("a2"), "").get(0).getString(Attendee.LastName));
	}

	private static void document(String documentId, String title, String eventId, String publish, String sortOrder,
			String categoryTypeOrder, String categoryType, String active) {
		TestData.insert(Database.CONFERENCE_DB, "Documents", "documentId", documentId, "title", title, "eventId", eventId,
				"publish", publish, "sortOrder", sortOrder, "categoryTypeOrder", categoryTypeOrder, "categoryType",
				categoryType, "qmActive", active);
	}

	@Test
	public void documentQueriesAndHeaders() throws Exception {
		// d5 is unpublished, so it must not appear anywhere. d4 belongs to event e2, has sortOrder
		// 0, and has "O'Hara" as its quoted title.
		document("d1", "beta", "e1", "1", "1", "2", "Slides", "1");
		document("d2", "Alpha", "e1", "1", "1", "1", null, "1");
		document("d3", "Guide", "e1", "1", "1", "1", "Guides", "1");
		document("d4", "O'Hara", "e2", "1", "0", null, null, "1");
		document("d5", "Draft", "e1", "0", "1", null, null, "1");
		String id = Document.DocumentId;
		// After d4, with sortOrder 0, the titles run Alpha, beta, Guide, so the title order
		// ignores case.
		assertEquals("d4,d2,d1,d3", values(Document.getDocumentsList(), id));
		// Within sortOrder 1, categoryTypeOrder 1 (d2, d3) comes before 2 (d1).
		assertEquals("d4,d2,d3,d1", values(Document.getDocumentsListSortByCategoryType(), id));
		assertEquals("Hd4 d4 d2 d3 Hd1 d1", records(Document.getDocumentsAndHeaders(
				Document.getDocumentsListSortByCategoryType(), Document.CategoryType, 1), id));
		// The event and name queries, unlike the lists, leave inactive documents out.
		document("d6", "O'Hara 2", "e1", "1", "1", null, null, "0");
		// Only e1's documents return, and neither the unpublished d5 nor the inactive d6 is among
		// them.
		assertEquals("d2,d1,d3", values(new Document().getFragmentContent("e1"), id));
		// "o'h" matches the active O'Hara (d4) but not the inactive "O'Hara 2".
		assertEquals("d4", values(Document.getDocumentsFilterByName("o'h"), id));
		// Converting the filtered cursor gives plain records with no header entries.
		assertEquals("d4", records(Document.getDocuments(Document.getDocumentsFilterByName("o'h")), id));
		assertEquals("Guide", Document.getDocuments(objectIds("d3"), "").get(0).getString(Document.Title));
	}

	@Test
	public void surveyResultsAndHeadersByTitle() throws Exception {
		// a1 owns three results titled Beta, Bar and Alpha, and a2 owns one.
		String[][] results = { { "r1", "a1", "Beta" }, { "r2", "a1", "Bar" }, { "r3", "a1", "Alpha" }, { "r4", "a2", "Apple" } };
		for (String[] result : results) {
			TestData.insert(Database.USER_INFO_DB, "AttendeeLikeMindedResults", "attendeeLikeMindedResultId", result[0],
					"attendeeId", result[1], "title", result[2]);
		}
		String id = AttendeeLikeMindedResult.AttendeeLikeMindedId;
		Cursor cursor = AttendeeLikeMindedResult.getSurveyResultByAttendeesId("a1");
		// Only a1's results come back, ordered by title: Alpha (r3), Bar (r2), Beta (r1).
		// getSurveyResults also closes the cursor it was given.
		assertEquals("r3 r2 r1", records(AttendeeLikeMindedResult.getSurveyResults(cursor), id));
		assertTrue(cursor.isClosed());
		// With a one-letter key, Alpha opens section A, and Bar and Beta share section B.
		assertEquals("Hr3 r3 Hr2 r2 r1", records(AttendeeLikeMindedResult.getSponsorsAndHeaders(
				AttendeeLikeMindedResult.getSurveyResultByAttendeesId("a1"), AttendeeLikeMindedResult.Title, 1), id));
	}
}
