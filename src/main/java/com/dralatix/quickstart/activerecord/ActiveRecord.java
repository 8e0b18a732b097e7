/*
 * Base for a single table row held as string values. A record gets its values from a cursor row
 * when it is built, from a JSON object's keys, or on first read from the first row of a subclass's
 * query. save writes only the values that match the table's columns and replaces the existing row
 * on a unique conflict. QueryBuilder assembles selects with bound parameters and runs them on the
 * same per-Application databases.
 */
package com.dralatix.quickstart.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * One row of a table. A record built from a cursor takes that row when built, one from JSON takes
 * its keys, and one whose subclass sets mCursor to a query reads that query's first row.
 */
public class ActiveRecord {

	/** Set by subclasses to the query whose first row this record reads. */
	protected Cursor mCursor;
	protected final String mTableName;
	protected final String mDbName;
	/**
	 * Every value is a string. It stays null until first read for records built without a row.
	 */
	private ContentValues mValues;

	public ActiveRecord(String tableName) {
		this(tableName, Database.CONFERENCE_DB);
	}

	public ActiveRecord(String tableName, String dbName) {
		mTableName = tableName;
		mDbName = dbName;
	}

	public ActiveRecord(String tableName, Cursor cursor) {
		this(tableName, cursor, Database.CONFERENCE_DB);
	}

	public ActiveRecord(String tableName, Cursor cursor, String dbName) {
		this(tableName, dbName);
		// Reads the cursor's current position, so the caller must have it on a row.
		mValues = readRow(cursor);
	}

	public ActiveRecord(String tableName, Cursor cursor, int location) {
		this(tableName, cursor, location, Database.CONFERENCE_DB);
	}

	public ActiveRecord(String tableName, Cursor cursor, int location, String dbName) {
		this(tableName, dbName);
		// The location must be a valid row; otherwise reading the columns throws.
		cursor.moveToPosition(location);
		mValues = readRow(cursor);
	}

	public ActiveRecord(JSONObject object, String tableName) {
		this(object, tableName, Database.CONFERENCE_DB);
	}

	public ActiveRecord(JSONObject object, String tableName, String dbName) {
		this(tableName, dbName);
		mValues = new ContentValues();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// JSON null becomes a null value; other values are kept in their string form, so JSON
			// true becomes "true".
			mValues.put(key, object.isNull(key) ? null : object.optString(key));
		}
	}

	private static ContentValues readRow(Cursor cursor) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			// With joins the first column of a name wins; getColumnIndex would take the last.
			if (!values.containsKey(cursor.getColumnName(i))) {
				values.put(cursor.getColumnName(i), cursor.getString(i));
			}
		}
		return values;
	}

	private ContentValues values() {
		if (mValues == null) {
			// Filled only once: an empty or absent query gives no values, so every getString
			// returns null, and later changes to mCursor are not seen.
			mValues = mCursor != null && mCursor.moveToFirst() ? readRow(mCursor) : new ContentValues();
		}
		return mValues;
	}

	/** The column's value, or null when the record has no such value. */
	public String getString(String column) {
		return values().getAsString(column);
	}

	/** True for "1" or "true"; false otherwise, also when the value is absent. */
	public boolean getBoolean(String column) {
		String value = getString(column);
		// For example, "1", "true" and "TRUE" give true, while "0", "yes" and null give false.
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	/** The object-id column: the table name in the singular, then "Id" (Attendees: attendeeId). */
	protected String getObjectIdColumn() {
		// Drops the last character and lower-cases the first: MySchedules gives myScheduleId.
		String singular = mTableName.substring(0, mTableName.length() - 1);
		return Character.toLowerCase(singular.charAt(0)) + singular.substring(1) + "Id";
	}

	public String getObjectId() {
		return getString(getObjectIdColumn());
	}

	public long getId() {
		String id = getString("_id");
		// A missing _id gives 0; a value that is not a number throws NumberFormatException.
		return id == null ? 0 : Long.parseLong(id);
	}

	public void setValue(String column, String value) {
		values().put(column, value);
	}

	public boolean exists() {
		return !TextUtils.isEmpty(getString("_id"));
	}

	protected SQLiteDatabase getDatabase() {
		return Database.getInstance(Globals.context, mDbName);
	}

	/** Inserts the record, replacing the row with the same object id. */
	public void save() {
		SQLiteDatabase db = getDatabase();
		ContentValues row = new ContentValues();
		// table_info lists the table's columns, so keys without a matching column, such as extra
		// JSON keys, are left out.
		Cursor columns = db.rawQuery("pragma table_info(" + mTableName + ")", null);
		while (columns.moveToNext()) {
			String column = columns.getString(columns.getColumnIndex("name"));
			if (values().containsKey(column)) {
				row.put(column, values().getAsString(column));
			}
		}
		columns.close();
		// With CONFLICT_REPLACE, a clash on _id or on the unique object-id column deletes the old
		// row before the insert; on error the result is -1.
		long id = db.insertWithOnConflict(mTableName, null, row, SQLiteDatabase.CONFLICT_REPLACE);
		if (id < 0) {
			throw new SQLException("Could not save into " + mTableName);
		}
		// Keeps the new row id, so exists() is true afterwards and a later save replaces this row.
		setValue("_id", String.valueOf(id));
	}

	public void inactivate() {
		// The row is kept and marked with qmActive 0 rather than deleted.
		setValue("qmActive", "0");
		save();
	}

	/** Closes the record's own query. */
	public void invalidate() {
		if (mCursor != null) {
			// Only the query is closed; values already read stay available.
			mCursor.close();
		}
	}

	/** The content this kind of record lists for the filter; none by default. */
	public Cursor getFragmentContent(String filter) {
		return null;
	}

	public static String lowerFunction(String column) {
		// Wraps the column for case-insensitive ordering or comparison, for example
		// lower(lastName).
		return "lower(" + column + ")";
	}

	/**
	 * Builds and runs a select. Conditions and orderings add up; values given to setWhereClause
	 * are bound as parameters.
	 */
	public static class QueryBuilder {

		public enum JOIN_TYPE {
			INNER_JOIN("inner join"), LEFT_OUTER_JOIN("left outer join");

			private final String sql;

			JOIN_TYPE(String sql) {
				this.sql = sql;
			}
		}

		private final Context mContext;
		private final String mDbName;
		private String mSelect = "*";
		private String mFrom;
		private String mGroupBy;
		private final StringBuilder mJoins = new StringBuilder();
		private final ArrayList<String> mWhere = new ArrayList<String>();
		private final ArrayList<String> mArguments = new ArrayList<String>();
		private final ArrayList<String> mOrderBy = new ArrayList<String>();

		public QueryBuilder() {
			this(Globals.context, Database.CONFERENCE_DB);
		}

		public QueryBuilder(Context context, String dbName) {
			mContext = context;
			mDbName = dbName;
		}

		public QueryBuilder setSelect(String select) {
			mSelect = select;
			return this;
		}

		public QueryBuilder setFrom(String from) {
			mFrom = from;
			return this;
		}

		public QueryBuilder setWhere(String... conditions) {
			for (String condition : conditions) {
				// Wrapping each condition in parentheses keeps an "or" inside it grouped when all
				// conditions are joined with "and".
				mWhere.add("(" + condition + ")");
			}
			return this;
		}

		/** A null value matches a null column. */
		public QueryBuilder setWhereClause(String column, String value) {
			if (value == null) {
				// In SQL, "= null" never matches, so "is null" is used and no argument is bound.
				mWhere.add(column + " is null");
			} else {
				mWhere.add(column + " = ?");
				mArguments.add(value);
			}
			return this;
		}

		/** Joins table on the from-table's column equal to that table's column. */
		public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String column) {
			// mFrom is read now, so setFrom must come first. For example, from Attendees, an inner
			// join on AttendeeEventLinks by attendeeId appends " inner join AttendeeEventLinks on
			// Attendees.attendeeId = AttendeeEventLinks.attendeeId".
			mJoins.append(' ').append(type.sql).append(' ').append(table).append(" on ").append(mFrom).append('.')
					.append(column).append(" = ").append(table).append('.').append(column);
			return this;
		}

		public QueryBuilder setOrderBy(String... orderBy) {
			for (String order : orderBy) {
				mOrderBy.add(order);
			}
			return this;
		}

		public QueryBuilder setGroupBy(String groupBy) {
			mGroupBy = groupBy;
			return this;
		}

		public Cursor execute() {
			// Builds, for example, "select * from Attendees where (qmActive = 1) and lastName = ?
			// order by lower(lastName)".
			StringBuilder sql = new StringBuilder("select ").append(mSelect).append(" from ").append(mFrom).append(mJoins);
			if (!mWhere.isEmpty()) {
				sql.append(" where ").append(TextUtils.join(" and ", mWhere));
			}
			if (mGroupBy != null) {
				sql.append(" group by ").append(mGroupBy);
			}
			if (!mOrderBy.isEmpty()) {
				sql.append(" order by ").append(TextUtils.join(", ", mOrderBy));
			}
			// Arguments bind in the order of the setWhereClause calls; setWhere adds none, so its
			// conditions must not contain "?".
			return Database.getInstance(mContext, mDbName).rawQuery(sql.toString(), mArguments.toArray(new String[0]));
		}
	}
}
