/*
 * Stores favourites in the user database: create builds an unsaved row for any record, and the
 * three-argument constructor loads the user's active row for one object.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

/**
 * A record (objectId of a type, such as an Attendee) that a user (attendeeId) keeps in My
 * Favourites, stored in UserInfoDB.db.
 */
public class MyFavourite extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MyFavourites.toString();

	private MyFavourite() {
		// Binds to the user database with no cursor, so the record starts empty until create sets
		// values or a query fills mCursor.
		super(TABLE_NAME, Database.USER_INFO_DB);
	}

	/** The user's active favourite of that object. */
	public MyFavourite(String objectId, String userAttendeeId, String type) {
		this();
		mCursor = new QueryBuilder(Globals.context, Database.USER_INFO_DB).setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause("objectId", objectId).setWhereClause("attendeeId", userAttendeeId).setWhereClause("type", type)
				.setWhereClause("qmActive", "1").execute();
	}

	/** A new favourite of the record for the user; one per user and object, so saving again replaces it. */
	public static MyFavourite create(ActiveRecord record, String userAttendeeId) {
		// The type is the runtime simple class name, so a subclass records its own name rather
		// than its parent's.
		String type = record.getClass().getSimpleName();
		MyFavourite favourite = new MyFavourite();
		// The id joins user, type and object: U1, Attendee and A1 give U1-Attendee-A1, so the same
		// favourite always gets the same id.
		favourite.setValue("myFavouriteId", userAttendeeId + "-" + type + "-" + record.getObjectId());
		favourite.setValue("objectId", record.getObjectId());
		favourite.setValue("type", type);
		favourite.setValue("attendeeId", userAttendeeId);
		favourite.setValue("qmActive", "1");
		// Nothing is stored here; the caller saves the returned row.
		return favourite;
	}
}
