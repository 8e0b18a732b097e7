/*
 * Wraps one attendee-to-event row built from a server JSON object; MySchedule copies its ids into
 * a schedule entry.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import org.json.JSONObject;

/**
 * Links an attendee (attendeeId) to an event (eventId).
 */
public class AttendeeEventLink extends ActiveRecord {

	public AttendeeEventLink(JSONObject object, String tableName) {
		super(object, tableName);
	}
}
