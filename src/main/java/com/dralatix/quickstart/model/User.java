/*
 * Answers who is signed in by reading the active Users row of the user database; each static
 * getter runs a fresh query and reads one column.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

/**
 * Stand-in for the sign-in service, which is not part of this app: the signed-in user is the
 * active Users row that sign-in leaves in UserInfoDB.db. With no such row the user is signed out.
 */
public class User extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Users.toString();

	private User() {
		super(TABLE_NAME, Database.USER_INFO_DB);
		mCursor = new QueryBuilder(Globals.context, Database.USER_INFO_DB).setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1").execute();
	}

	private static String getSignedInValue(String column) {
		// A new query per call means a sign-in or sign-out between calls is seen at once, and
		// reading both id and token costs two queries.
		User user = new User();
		String value = user.getString(column);
		// The value is read before the record is invalidated, and the returned String is kept.
		user.invalidate();
		return value;
	}

	public static String getUserAttendeeId() {
		return getSignedInValue("attendeeId");
	}

	public static String getUserAuthenticationToken() {
		return getSignedInValue("authenticationToken");
	}

	public static boolean getUserLoggedIn() {
		// A null _id is taken to mean no active Users row, that is, signed out.
		return getSignedInValue("_id") != null;
	}
}
