/*
 * Wraps rows of the attendee like-minded results table, which is read from UserInfoDB.db, so every
 * constructor and QueryBuilder here names that database explicitly. Results are fetched per
 * attendee and ordered by title. They are then either copied into a list by getSurveyResults or
 * split into header and item entries by getSponsorsAndHeaders. The header prefix length used there
 * is a static value, set once and shared by all calls.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

import org.json.JSONObject;

public class AttendeeLikeMindedResult extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.AttendeeLikeMindedResults.toString();

	public boolean isHeader = false;
	public static final String AttendeeId = "attendeeId";
	public static final String Title = "title";
	public static final String SentTime = "sentTime";
	public static final String SurveyQuestionId = "surveyQuestionId";
	public static final String AttendeeLikeMindedId = "attendeeLikeMindedResultId";
	
	
	public AttendeeLikeMindedResult() {
		// Passing UserInfoDB.db sends this record's database access to that file instead of the
		// default database.
		super(TABLE_NAME, "UserInfoDB.db");
	}
	
	public AttendeeLikeMindedResult(Cursor cursor) {
		super(TABLE_NAME, cursor, "UserInfoDB.db");
	}

	public AttendeeLikeMindedResult(Cursor cursor, int location) {
		super(TABLE_NAME, cursor, location, "UserInfoDB.db");
	}
	
	public AttendeeLikeMindedResult(String surveyQuestionId) {
		super(TABLE_NAME, "UserInfoDB.db");
		// Loads the rows for one survey question, with quotes in the id escaped.
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db").setSelect("*").setFrom(TABLE_NAME).setWhere("surveyQuestionId='" + escapeSqlLiteral(surveyQuestionId) + "'")
				.execute();
	}

	public AttendeeLikeMindedResult(JSONObject parentObj) {
		super(parentObj, TABLE_NAME, "UserInfoDB.db");
	}

	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static Cursor getSurveyResultByAttendeesId(String attendeesId) {
		// attendeesId goes through setWhereClause as an equality on attendeeId, and the results
		// are ordered by title.
		Cursor cursor = new QueryBuilder(Globals.context, "UserInfoDB.db").setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(AttendeeId, attendeesId)
				.setOrderBy(Title).execute();
		return cursor;
	}

	public static ArrayList<AttendeeLikeMindedResult> getSponsorsAndHeaders(Cursor cursor, String columnName, int numOfCharactersForHeader) throws NoSuchFieldException{
		ArrayList<AttendeeLikeMindedResult> sponsors = new ArrayList<AttendeeLikeMindedResult>();
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		String currentHeaderName = "";
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int index = 0; index < cursor.getCount(); index++){
				AttendeeLikeMindedResult attendee = new AttendeeLikeMindedResult(cursor, index);		
				try {
					String sectionHeaderName = attendee.getString(columnName);
					// Truncates to the shared count; with a count of 3, Sports becomes Spo while
					// Spa stays Spa, so the two fall under separate headers.
					if(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && sectionHeaderName.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER ){
						sectionHeaderName = sectionHeaderName.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// An empty value equals the initial empty header text, so leading blank rows
					// get no header entry. Any other change of prefix adds the row once as a
					// header and again as an item.
					if(sectionHeaderName.equals(currentHeaderName)){
						//specify that the item is not a header
						attendee.isHeader = false;
						//add the attendee after the header
						sponsors.add(attendee);	
					}else{
						//holds current name of header for comparisson
						currentHeaderName = sectionHeaderName;
						//add the attendee as header
						attendee.isHeader = true;
						//add the header
						sponsors.add(attendee);
						//create a new attendee object to use
						AttendeeLikeMindedResult secondAttendee = new AttendeeLikeMindedResult(cursor, index);
						//specify the item is not a header
						secondAttendee.isHeader = false;
						//add the attendee after the header
						sponsors.add(secondAttendee);
						
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}				
			}
		}
		return sponsors;
	}

	
	public static ArrayList<AttendeeLikeMindedResult> getSurveyResults(Cursor cursor){
		ArrayList<AttendeeLikeMindedResult> surveyResults = new ArrayList<AttendeeLikeMindedResult>();
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int position = 0; position < cursor.getCount(); position++ ){
				AttendeeLikeMindedResult surveyResult = new AttendeeLikeMindedResult(cursor, position);
				surveyResults.add(surveyResult);
				cursor.moveToNext();
			}
		}
		// The cursor is closed here, so callers must not read from it after this call.
		cursor.close();
		return surveyResults;		
	}
	
	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}
	
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
	/**
	 * Only the first positive count is kept; zero or negative counts, and any count after the
	 * first, leave the value unchanged.
	 */
	private static void setNumberOfCharactersForHeader(int numOfCharactersForHeader){
		if(NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && numOfCharactersForHeader > 0){
			NUMBER_OF_CHARARCTERS_FOR_HEADER = numOfCharactersForHeader;
		}
	}
}
