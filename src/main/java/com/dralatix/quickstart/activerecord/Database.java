/*
 * Opens the app's two SQLite files through per-file SQLiteOpenHelper instances, cached for the
 * current Application. A file's schema is created only the first time the file is made.
 * getInstanceWithAttachedDB also attaches the user file to a database under the name UserInfoDB.
 * Attached tables can then be queried as UserInfoDB.<table> on that connection. Switching to
 * another Application context drops the cached helpers and the attachment flag.
 */
package com.dralatix.quickstart.activerecord;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dralatix.quickstart.configuration.Globals;

import java.util.Hashtable;

/**
 * Opens the app's two SQLite files with their schema: ConferenceDB.db (the conference data) and
 * UserInfoDB.db (the user's own data). One open database per file and Application.
 */
public class Database extends SQLiteOpenHelper {

	public static final String CONFERENCE_DB = "ConferenceDB.db";
	public static final String USER_INFO_DB = "UserInfoDB.db";

	public static class TABLES_INFO {
		public enum TABLES {
			/**
			 * The names match the tables created by the two schemas below.
			 */
			Attendees, AttendeeEventLinks, Events, Documents, Articles, SurveyQuestions,
			AttendeeLikeMindedResults, MyLikeMindedResults, MyFavourites, MySchedules, Users;
		}
	}

	private static final String[] CONFERENCE_SCHEMA = {
		"create table Attendees (_id integer primary key, qmActive integer default 1, attendeeId text unique, address text, city text,"
			+ " company text, country text, description text, email text, firstName text, jobFunction text, lastName text, phone text,"
			+ " smallImageUrl text, largeImageUrl text, mediumImageUrl text, state text, title text, zipCode text, publish text,"
			+ " salutation text, role text, allowEmail text, allowPhone text, allowMessage text, sortOrder integer,"
			+ " registrationType text, category text, industry text)",
		"create table AttendeeEventLinks (_id integer primary key, qmActive integer default 1, attendeeEventLinkId text unique,"
			+ " attendeeId text, eventId text)",
		"create table Events (_id integer primary key, qmActive integer default 1, eventId text unique, title text)",
		"create table Documents (_id integer primary key, qmActive integer default 1, documentId text unique, categoryType text,"
			+ " categoryTypeOrder integer, eventId text, title text, description text, sortOrder integer, documentUrl text,"
			+ " smallImageUrl text, publish text)",
		"create table Articles (_id integer primary key, qmActive integer default 1, articleId text unique, title text, pubDate text,"
			+ " link text, description text)",
		"create table SurveyQuestions (_id integer primary key, qmActive integer default 1, surveyQuestionId text unique, question text)" };

	private static final String[] USER_INFO_SCHEMA = {
		"create table AttendeeLikeMindedResults (_id integer primary key, qmActive integer default 1,"
			+ " attendeeLikeMindedResultId text unique, attendeeId text, title text, sentTime text, surveyQuestionId text)",
		"create table MyLikeMindedResults (_id integer primary key, qmActive integer default 1, myLikeMindedResultId text unique,"
			+ " attendeeId text, score text, ownerId text)",
		"create table MyFavourites (_id integer primary key, qmActive integer default 1, myFavouriteId text unique, objectId text,"
			+ " type text, attendeeId text)",
		"create table MySchedules (_id integer primary key, qmActive integer default 1, myScheduleId text unique, attendeeId text,"
			+ " eventId text)",
		"create table Users (_id integer primary key, qmActive integer default 1, attendeeId text,"
			+ " authenticationToken text)" };

	private static Context sApplication;
	private static final Hashtable<String, Database> sInstances = new Hashtable<String, Database>();
	private static boolean sAttached;

	private final String[] mSchema;

	private Database(Context context, String dbName) {
		// Version 1 with an empty onUpgrade: the schema is built only when the file is first
		// created.
		super(context, dbName, null, 1);
		// One connection, so the attachment holds for every query.
		setWriteAheadLoggingEnabled(false);
		// Any name other than CONFERENCE_DB gets the user-info schema.
		mSchema = CONFERENCE_DB.equals(dbName) ? CONFERENCE_SCHEMA : USER_INFO_SCHEMA;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String statement : mSchema) {
			db.execSQL(statement);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The open database of that file for this Application; a new Application opens it anew.
	 */
	public static synchronized SQLiteDatabase getInstance(Context context, String dbName) {
		Context application = context.getApplicationContext();
		// A different application context drops every cached helper and the attachment flag, so
		// the next request opens the files again.
		if (application != sApplication) {
			sInstances.clear();
			sAttached = false;
			sApplication = application;
		}
		Database database = sInstances.get(dbName);
		if (database == null) {
			database = new Database(application, dbName);
			sInstances.put(dbName, database);
		}
		// The helper keeps its opened SQLiteDatabase, so repeated calls return the same
		// connection; the first call runs onCreate on a new file.
		return database.getWritableDatabase();
	}

	/**
	 * The database of that file with UserInfoDB.db attached as UserInfoDB.
	 */
	public static synchronized SQLiteDatabase getInstanceWithAttachedDB(Context context, String dbName) {
		// The user file is opened first, so it exists with its schema before being attached by
		// path.
		String userInfoPath = getInstance(context, USER_INFO_DB).getPath();
		SQLiteDatabase db = getInstance(context, dbName);
		// The flag is shared by all files, so the attach runs only on the first call after an
		// Application change, and only on that call's database.
		if (!sAttached) {
			db.execSQL("attach database ? as UserInfoDB", new Object[] { userInfoPath });
			sAttached = true;
		}
		return db;
	}

	public static void clearTable(String table, String dbName) {
		// A null where-clause deletes every row of the table.
		getInstance(Globals.context, dbName).delete(table, null, null);
	}
}
