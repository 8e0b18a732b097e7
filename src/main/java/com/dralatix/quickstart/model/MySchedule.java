/*
 * Turns an attendee-event link into an unsaved schedule row in the user database.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * An event in the signed-in user's schedule, stored in UserInfoDB.db.
 */
public class MySchedule extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MySchedules.toString();

	private MySchedule() {
		super(TABLE_NAME, Database.USER_INFO_DB);
	}

	/** The schedule entry of the link: its attendee, its event, and the link's id. */
	public static MySchedule getMyScheduleFRomAttendeeEventLink(AttendeeEventLink link) {
		MySchedule mySchedule = new MySchedule();
		// Reusing the link's object id keys each schedule row to its link, so the same link always
		// maps to the same myScheduleId.
		mySchedule.setValue("myScheduleId", link.getObjectId());
		mySchedule.setValue("attendeeId", link.getString("attendeeId"));
		mySchedule.setValue("eventId", link.getString("eventId"));
		// Marked active so queries filtering on qmActive see it; the caller saves it.
		mySchedule.setValue("qmActive", "1");
		return mySchedule;
	}
}
