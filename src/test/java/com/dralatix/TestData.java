package com.dralatix;

import android.content.ContentValues;

import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

/**
 * Rows for the tests, inserted as the app's data sync would leave them.
 */
public class TestData {

	/** Inserts a row of column, value pairs into the table of that database; returns its _id. */
	public static long insert(String dbName, String table, String... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		return Database.getInstance(Globals.context, dbName).insertOrThrow(table, null, values);
	}

	/** A published, active attendee who allows email, phone and messages unless the pairs say otherwise. */
	public static long attendee(String attendeeId, String firstName, String lastName, String... more) {
		String[] columns = { "attendeeId", attendeeId, "firstName", firstName, "lastName", lastName, "publish", "1",
				"allowEmail", "1", "allowPhone", "1", "allowMessage", "1" };
		String[] all = new String[columns.length + more.length];
		System.arraycopy(columns, 0, all, 0, columns.length);
		System.arraycopy(more, 0, all, columns.length, more.length);
		return insert(Database.CONFERENCE_DB, "Attendees", all);
	}

	/** The row that sign-in leaves for the user. */
	public static void signIn(String attendeeId, String token) {
		insert(Database.USER_INFO_DB, "Users", "userId", "1", "attendeeId", attendeeId, "authenticationToken", token);
	}
}
