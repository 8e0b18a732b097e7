/*
 * Maps rows of the Attendees table to objects and builds the cursors that attendee lists read
 * from. Constructors either wrap a cursor row or a JSON object through ActiveRecord, or run their
 * own query by row id or attendeeId and keep the result in mCursor. Most static finders build a
 * QueryBuilder query limited to active, published rows and return the open cursor. getAttendees
 * and getAttendeesAndHeaders then walk such a cursor into a list, and the second one also inserts
 * section header entries. The header prefix length is a static value shared by every call to
 * getAttendeesAndHeaders.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * <b>The information of the Attendee.</b>
 * <br>
 * This class contains the information of an Attendee and methods which provides
 * convenient access to database.
 * 
 */
public class Attendee extends ActiveRecord {

	/**
	 * Table name comes from the Database table enum; the queries below select from this table or
	 * join on it.
	 */
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Attendees.toString();

	/**
	 * Column names of the Attendees table; they serve as keys for getString and also appear inside
	 * the SQL built below, so they must match the schema exactly.
	 */
	public static final String AttendeeId = "attendeeId";
	public static final String Address = "address";
	public static final String City = "city";
	public static final String Company = "company";
	public static final String Country = "country";
	public static final String Description = "description";
	public static final String Email = "email";
	public static final String FirstName = "firstName";
	public static final String JobFunction = "jobFunction";
	public static final String LastName = "lastName";
	public static final String Phone = "phone";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String LargeImageUrl = "largeImageUrl";
	public static final String MediumImageUrl = "mediumImageUrl";
	public static final String State = "state";
	public static final String Title = "title";
	public static final String ZipCode = "zipCode";
	public static final String Publish = "publish";
	public static final String Salutation = "salutation";
	public static final String Role = "role";
	public static final String AllowEmail = "allowEmail";
	public static final String AllowPhone = "allowPhone";
	public static final String AllowMessage = "allowMessage";
	public static final String SortOrder = "sortOrder";
	public static final String RegistrationType = "registrationType";
	public static final String Category = "category";
	public static final String Industry = "industry";
	
	/**
	 * Set only by getAttendeesAndHeaders; true marks an entry that stands for a section title
	 * rather than a list item.
	 */
	public boolean isHeader = false;

	public Attendee() {
		super(TABLE_NAME);
	}

	public Attendee(long id) {
		super(TABLE_NAME);
		// Looks the row up by its local _id; the numeric id is appended without quotes.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + id).execute();
	}

	public Attendee(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Attendee(Cursor cursor, int location) {
		super(TABLE_NAME, cursor, location);
	}

	public Attendee(String objectId) {
		super(TABLE_NAME);
		// Looks the row up by attendeeId, the column the link and like-minded tables join on; the
		// value is escaped inside quotes, so O'Brien becomes 'O''Brien'.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("attendeeId='" + escapeSqlLiteral(objectId) + "'")
				.execute();
	}

	public Attendee(JSONObject parentObj) {
		super(parentObj, TABLE_NAME);
	}

	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeSqlLiteral(String value) {
		// A null input stays null, and String.format or concatenation then writes the text null
		// into the literal.
		return value == null ? null : value.replace("'", "''");
	}

	public String getFullName() {
		// Joins first and last name with a single space between them.
		return getString(Attendee.FirstName) + " " + getString(Attendee.LastName);
	}

	public String getFullAddress() {
		String address = getString(Address);
		String city = getString(City);
		String state = getString(State);
		String country = getString(Country);
		String zipCode = getString(ZipCode);

		// State and zip code get their leading comma separators here, so formatAddress receives
		// them already prefixed; for example, state CA is passed as ", CA".
		return TextUtility.formatAddress(address, city, ", " + state, ", " + zipCode, country);
	}

	/**
	 * Retrieve all the attendees linked to the given event
	 * 
	 * @return the cursor that contains all the attendees of the event.
	 */
	public static Cursor getAttendeesBy(String eventId) {
		// Starts from the link table and inner-joins attendees on attendeeId and events on
		// eventId. Only attendees with a link row for this event come back, ordered by sortOrder
		// and then by last and first name through lowerFunction.
		Cursor cursor = new QueryBuilder().setSelect("*")
				.setFrom(Database.TABLES_INFO.TABLES.AttendeeEventLinks.toString())
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, TABLE_NAME, "attendeeId")
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Database.TABLES_INFO.TABLES.Events.toString(), "eventId")
				.setWhere(String.format("attendeeeventlinks.eventId = '%s'", escapeSqlLiteral(eventId)))
				.setOrderBy(SortOrder, lowerFunction(LastName), lowerFunction(FirstName)).execute();
		return cursor;
	}

	public static Cursor getAttendeesListSortBy(String orderBy) {
		if (TextUtils.isEmpty(orderBy)) {
			// A null or empty orderBy falls back to last name and then first name, each passed
			// through lowerFunction.
			orderBy = lowerFunction(LastName) + ","+ lowerFunction(FirstName);
		}
		// orderBy is inserted unchanged after sortOrder, so callers pass an SQL ordering fragment
		// such as column names.
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("qmActive = 1 and publish = '1'")
				.setOrderBy(String.format("sortOrder, %s", orderBy)).execute();
		return cursor;
	}
	
	public static Cursor getAttendeesListSortBy(String orderBy, String category) {
		if (TextUtils.isEmpty(orderBy)) {
			orderBy = lowerFunction(LastName) + ","+ lowerFunction(FirstName);
		}		
		QueryBuilder qb = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("qmActive = 1 and publish = '1'")
				.setOrderBy(String.format("sortOrder, %s", orderBy));
		// only add the category where clause if its not ALL
		if(!category.equalsIgnoreCase("all")){
			// category must not be null, because equalsIgnoreCase is called on it; any value other
			// than all, in any letter case, adds an equality filter on registrationType.
			qb.setWhereClause(RegistrationType, category);			
		}
		return qb.execute();
	}

	// Returns the attendees who allow messages
	public static Cursor getAttendeesListByMessageSetting() {
		// Keeps only rows whose allowMessage is 1 and orders by name alone, without the company
		// tiebreak the name filters use.
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere("qmActive = 1","publish = 1","allowMessage=1")
				.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName)).execute();
		return cursor;
	}

	// Same as above with the ability to filter on name 
	public static Cursor getAttendeesListFilterByMessageSettingAndName(String name) {
		name = escapeSqlLiteral(name);
		// The name is escaped once up front and then matched as a substring against first name,
		// last name, and both names joined by a space. For example, "Ann Le" matches Ann Lee even
		// though neither column holds that text alone.
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere("qmActive = 1",
							"publish = '1'",
							"allowMessage = 1",
							String.format("(%s like '%%%s%%' or %s like '%%%s%%' or (%s||' '||%s like '%%%s%%'))",FirstName, name, LastName, name, FirstName, LastName, name))
				.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company)).execute();
		return cursor;
	}

	public static Cursor getAttendeesListFilterByName(String name) {
		name = escapeSqlLiteral(name);
		// Uses the same three-way substring match as the message variant but without the
		// allowMessage condition.
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere("qmActive = 1",
						"publish = '1'",
						String.format("(%s like '%%%s%%' or %s like '%%%s%%' or (%s||' '||%s like '%%%s%%'))",FirstName, name, LastName, name, FirstName, LastName, name))
				.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company)).execute();
		return cursor;
	}
	
	public static Cursor getAttendeesListFilterByState(String state) {
		// Matches state as a substring, so a term of CA selects every row whose state text
		// contains CA.
		Cursor cursor = new QueryBuilder().setSelect("*")
										  .setFrom(TABLE_NAME)
										  .setWhere("qmActive = 1",
												  	"publish = 1", 
												  	String.format("%s like '%%%s%%'",State, escapeSqlLiteral(state)))
										   .setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company)).execute();
		return cursor;
	}
	
	public static Cursor getAttendeesListFilterByCompany(String company) {
		Cursor cursor = new QueryBuilder().setSelect("*")
										  .setFrom(TABLE_NAME)
										  .setWhere("qmActive = 1",
												  	"publish = 1",
												  	String.format("%s like '%%%s%%'",Company, escapeSqlLiteral(company)))
										   .setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company)).execute();
		return cursor;
	}

	public static Cursor getAttendeesListFilterByNameCompanyState(String filterName) {
		filterName = escapeSqlLiteral(filterName);
		// One search term is checked against first name, last name, company and state, and a row
		// matching any of them qualifies; the joined full name is not searched here.
		Cursor cursor = new QueryBuilder().setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("qmActive = 1",
							"publish = 1",
							String.format("(%s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%')",
									FirstName, filterName, LastName, filterName, Company, filterName, State, filterName))
				.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company)).execute();
		return cursor;
	}
	
	public static Cursor getAttendeesListFilterByNameCompany(String filterName) {
		filterName = escapeSqlLiteral(filterName);
		// Same as the name, company and state search, minus the state column.
		Cursor cursor = new QueryBuilder().setSelect("*")
										  .setFrom(TABLE_NAME)
										  .setWhere("qmActive = 1",
												  	"publish = 1",
												  	String.format("(%s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%')",
												  			FirstName, filterName, LastName, filterName, Company, filterName))
										   .setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company)).execute();
		return cursor;
	}
	
	public static Cursor getAttendeesListFilterByNameWithoutCurrentUser(String filterName) {
		// The current user's attendeeId, taken from User, is escaped and then excluded through the
		// != condition, so the user's own row is left out of the results.
		String userAttendeeId = escapeSqlLiteral(User.getUserAttendeeId());
		filterName = escapeSqlLiteral(filterName);
		String strCorrectedName = String.format("(%s like '%%%s%%' or %s like '%%%s%%' or (%s||' '||%s like '%%%s%%'))",FirstName, filterName, LastName, filterName, FirstName, LastName, filterName);
		Cursor cursor = new QueryBuilder().setSelect("*")
												  .setFrom(TABLE_NAME)
												  .setWhere("qmActive = 1",
														    String.format("attendeeId != '%s'",userAttendeeId),
														    "publish = '1'",
														    strCorrectedName)
												   .setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company)).execute();
		return cursor;
	}
	
	public static Cursor getAttendeesLikeMindedByAttendeeId(String attendeeId) {
		// Obtains the database through getInstanceWithAttachedDB with ConferenceDB.db before the
		// query is built, because the join names a table under the UserInfoDB prefix.
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
		// Columns are qualified with TABLE_NAME because the join brings in a second table.
		// Grouping by attendeeId keeps one row per attendee when several result rows match the
		// owner.
		Cursor cursor = new QueryBuilder().setSelect("*")
										  .setFrom(TABLE_NAME)
										  .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB."+MyLikeMindedResult.TABLE_NAME, AttendeeId)
										  .setWhere(TABLE_NAME+".qmActive = 1",
												    TABLE_NAME+".publish = 1",
												    MyLikeMindedResult.TABLE_NAME+".ownerId='"+escapeSqlLiteral(attendeeId)+"'")
										  .setOrderBy(lowerFunction(TABLE_NAME+"."+LastName), lowerFunction(TABLE_NAME+"."+FirstName), lowerFunction(TABLE_NAME+"."+Company))
										   .setGroupBy(TABLE_NAME+"."+AttendeeId)
										   .execute();
		return cursor;
	}
	
	public static ArrayList<Attendee> getAttendees(Cursor cursor){
		ArrayList<Attendee> attendees = new ArrayList<Attendee>();
		// An empty cursor yields an empty list; the cursor is never closed and, after the loop,
		// sits past its last row.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int index = 0; index < cursor.getCount(); index++){
				// Each object reads the row at index, and moveToNext keeps the cursor position in
				// step with index.
				Attendee attendee = new Attendee(cursor, index);	
				attendees.add(attendee);			
				cursor.moveToNext();
			}
		}
		return attendees;
	}

	public static ArrayList<Attendee> getAttendeesAndHeaders(Cursor cursor, String columnName, int numOfCharactersForHeader) throws NoSuchFieldException{
		ArrayList<Attendee> attendees = new ArrayList<Attendee>();
		// Only the first positive count takes effect, because the shared static value is set once;
		// later calls with a different count still use that first value.
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		String currentHeaderName = "";
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int index = 0; index < cursor.getCount(); index++){
				Attendee attendee = new Attendee(cursor, index);		
				try {
					String sectionHeaderName = attendee.getString(columnName);
					// The header text is the column value cut to its leading characters; values
					// shorter than the count stay whole.
					if(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && sectionHeaderName.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER ){
						sectionHeaderName = sectionHeaderName.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// A change of prefix starts a section, so the row is added twice, once flagged
					// as header and once as an item. With a count of 1 and last names Adams,
					// Allen, Baker, the list becomes header(Adams), Adams, Allen, header(Baker),
					// Baker. An empty value always starts a new header, so each blank row gets its
					// own header.
					if(!sectionHeaderName.equals(currentHeaderName) || sectionHeaderName.length() <= 0){
						//holds current name of header for comparisson
						currentHeaderName = sectionHeaderName;
						//add the attendee as header
						attendee.isHeader = true;
						//add the header
						attendees.add(attendee);
						//create a new attendee object to use
						Attendee secondAttendee = new Attendee(cursor, index);
						//specify the item is not a header
						secondAttendee.isHeader = false;
						//add the attendee after the header
						attendees.add(secondAttendee);
					}else{
						//specify that the item is not a header
						attendee.isHeader = false;
						//add the attendee after the header
						attendees.add(attendee);	
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}				
			}
		}
		return attendees;
	}
	
	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}
	
	/**
	 * The value -1 means no count has been set; it stays -1, with no truncation, until a positive
	 * count arrives.
	 */
	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
	private static void setNumberOfCharactersForHeader(int numOfCharactersForHeader){
		if(NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && numOfCharactersForHeader > 0){
			NUMBER_OF_CHARARCTERS_FOR_HEADER = numOfCharactersForHeader;
		}
	}
	
	public static Cursor getSearchFragment(String sortBy) {
		// Returns the sorted list of published attendees; an empty sortBy gives the default name
		// order.
		return getAttendeesListSortBy(sortBy);
	}
	public enum TYPE_LISTING{
		NONE, EMAIL, IMAGE;
	}
	
	public static ArrayList<Attendee> getAttendees(Cursor cursor,String socialUserIdName){
		ArrayList<Attendee> attendees = new ArrayList<Attendee>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int index = 0; index < cursor.getCount(); index++){
				// The objectId column of the given cursor must hold attendee ids. Each one builds
				// a new Attendee that runs its own query, so a cursor of n rows costs n extra
				// queries.
				Attendee attendee = new Attendee(cursor.getString(cursor.getColumnIndex("objectId")));	
				attendees.add(attendee);			
				cursor.moveToNext();
			}
		}
		return attendees;
	}
	
}
