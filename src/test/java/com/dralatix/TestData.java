/*
 * Seeds the test databases and supporting pieces. insert writes column-value pairs, and attendee
 * and signIn build typical rows on top of it. startServer points the app's WebServiceUrl at a
 * local conference server. await pumps the main looper until asynchronous results arrive. Rows go
 * through Globals.context, which must be set first.
 */
package com.dralatix;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import conferenceserver.ConferenceServer;

/**
 * Rows for the tests, inserted as the app's data sync would leave them.
 */
public class TestData {

	/** Inserts a row of column, value pairs into the table of that database; returns its _id. */
	public static long insert(String dbName, String table, String... columnsAndValues) {
		ContentValues values = new ContentValues();
		// Arguments alternate column then value; an odd count throws on the missing last value,
		// and a null value stores SQL NULL.
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		// insertOrThrow raises SQLException on a constraint error instead of returning -1.
		return Database.getInstance(Globals.context, dbName).insertOrThrow(table, null, values);
	}

	/** A published, active attendee who allows email, phone and messages unless the pairs say otherwise. */
	public static long attendee(String attendeeId, String firstName, String lastName, String... more) {
		String[] columns = { "attendeeId", attendeeId, "firstName", firstName, "lastName", lastName, "publish", "1",
				"allowEmail", "1", "allowPhone", "1", "allowMessage", "1" };
		// The extra pairs come after the defaults, and ContentValues keeps the last value put for
		// each column, so passing allowEmail, 0 overrides the default 1.
		String[] all = new String[columns.length + more.length];
		System.arraycopy(columns, 0, all, 0, columns.length);
		System.arraycopy(more, 0, all, columns.length, more.length);
		return insert(Database.CONFERENCE_DB, "Attendees", all);
	}

	/** The row that sign-in leaves for the user. */
	public static void signIn(String attendeeId, String token) {
		insert(Database.USER_INFO_DB, "Users", "attendeeId", attendeeId, "authenticationToken", token);
	}

	/** The server stand-in on a free port, the app pointed at it; stop it after. */
	public static ConferenceServer startServer() throws java.io.IOException {
		// Port 0 asks the system for a free port, which getPort reads back.
		ConferenceServer server = ConferenceServer.start(0, "stubs/conferenceserver/conference-data.json");
		Globals.SETTINGS.WEB_SERVICE_URL = "http://127.0.0.1:" + server.getPort() + "/json-rpc";
		return server;
	}

	/** Idles the main looper every 50 ms, up to 5 s, until done holds. */
	public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// 100 rounds of 50 ms give the 5 s limit; on timeout it returns without failing, and the
		// caller's assertion reports it. Idling runs the tasks that background threads posted to
		// the main thread.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
