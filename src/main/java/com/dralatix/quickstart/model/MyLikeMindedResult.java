/*
 * Reads and removes like-minded scores in the user database, scoped by ownerId to one user.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

/**
 * The signed-in user's like-minded score for another attendee, stored in UserInfoDB.db.
 */
public class MyLikeMindedResult extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MyLikeMindedResults.toString();

	public MyLikeMindedResult() {
		super(TABLE_NAME, Database.USER_INFO_DB);
	}

	/** The signed-in user's score for that attendee. */
	public MyLikeMindedResult(String attendeeId) {
		this();
		// User.getUserAttendeeId runs its own query on the Users table first; the filter then
		// keeps only active scores that the signed-in user owns for that attendee.
		mCursor = new QueryBuilder(Globals.context, Database.USER_INFO_DB).setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause("attendeeId", attendeeId).setWhereClause("ownerId", User.getUserAttendeeId())
				.setWhereClause("qmActive", "1").execute();
	}

	public static void deleteMyLikeMindedScores(String ownerId) {
		// Removes the owner's rows outright, active or not, with the id bound as a query argument.
		Database.getInstance(Globals.context, Database.USER_INFO_DB).delete(TABLE_NAME, "ownerId = ?", new String[] { ownerId });
	}
}
