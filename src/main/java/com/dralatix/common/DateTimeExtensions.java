/*
 * Converts timestamps from the database's stored text format into display patterns.
 */
package com.dralatix.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates as the database stores them ("yyyy-MM-dd HH:mm:ss") and as screens show them.
 */
public class DateTimeExtensions {

	public static final String STORED_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** The stored date in the pattern; a date that is not in the stored format is left as it is. */
	public static String formatDateString(String date, String pattern) {
		if (date == null) {
			return null;
		}
		try {
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
			// For example, "2013-05-14 09:30:00" with "dd MMM" gives "14 May"; Locale.US keeps
			// month names in English.
			return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat(STORED_DATE_FORMAT, Locale.US).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}
}
