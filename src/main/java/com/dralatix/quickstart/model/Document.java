package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

/**
 * 
 * <b>The information of the Document</b>
 *  <br> 
 *  This class contains the information of all documents
 * 
 */
public class Document extends ActiveRecord {

	/**
	 * Set only by getDocumentsAndHeaders. A header entry repeats the row of the plain entry right
	 * after it.
	 */
	public boolean isHeader = false;

	public static final String CategoryType = "categoryType";
	public static final String CategoryTypeOrder = "categoryTypeOrder";
	public static final String EventId = "eventId";
	public static final String Title = "title";
	public static final String Description = "description";
	public static final String DocumentId = "documentId";
	public static final String SortOrder = "sortOrder";
	public static final String DocumentUrl = "documentUrl";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String Publish = "publish";

	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Documents.toString();

	public Document() {
		super(TABLE_NAME);
	}

	public Document(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Document(Cursor cursor, int location) {
		super(TABLE_NAME, cursor, location);
	}

	public Document(Long id) {
		super(TABLE_NAME);
		// id is a Long, so null produces the clause _id=null.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + id).execute();
	}

	public Document(String objectId) {
		super(TABLE_NAME);
		// Matches on documentId, not _id.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("documentId='" + escapeSqlLiteral(objectId) + "'")
				.execute();
	}

	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static ArrayList<Document> getDocuments(Cursor cursor) {
		ArrayList<Document> documents = new ArrayList<Document>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int index = 0; index < cursor.getCount(); index++) {
				Document document = new Document(cursor, index);
				documents.add(document);
				cursor.moveToNext();
			}
		}
		return documents;
	}

	/**
	 * Retrieve all documents and their headers
	 * 
	 * @param cursor
	 *            of the documents to place header names on
	 * @param columnName
	 *            to use as the header name
	 * @return an array list of documents with headers
	 * @throws NoSuchFieldException
	 */
	public static ArrayList<Document> getDocumentsAndHeaders(Cursor cursor, String columnName, int numOfCharactersForHeader)
			throws NoSuchFieldException {
		ArrayList<Document> documents = new ArrayList<Document>();
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		String currentHeaderName = "";
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int index = 0; index < cursor.getCount(); index++) {
				Document document = new Document(cursor, index);
				try {
					String sectionHeaderName = document.getString(columnName);
					// A missing or empty value is grouped under "General Documents". The
					// substitution happens before truncation, so with N = 1 these rows fall under
					// "G".
					if(TextUtils.isEmpty(sectionHeaderName)){
						sectionHeaderName = "General Documents";
					}
					if(NUMBER_OF_CHARARCTERS_FOR_HEADER > 0 && sectionHeaderName.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER ){
						sectionHeaderName = sectionHeaderName.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
					}
					// Only the previous row's header is compared, so the cursor must be sorted by
					// columnName. getDocumentsListSortByCategoryType provides that order when
					// grouping by categoryType. A new section adds the row twice, as a header and
					// as a plain entry.
					if (!sectionHeaderName.equals(currentHeaderName) || sectionHeaderName.length() <= 0) {
						// holds current name of header for comparisson
						currentHeaderName = sectionHeaderName;
						// add the document as header
						document.isHeader = true;
						// add the header
						documents.add(document);
						// create a new document object to use
						Document secondDocument = new Document(cursor, index);
						// specify the item is not a header
						secondDocument.isHeader = false;
						// add the document after the header
						documents.add(secondDocument);
					} else {
						// specify that the item is not a header
						document.isHeader = false;
						// add the document after the header
						documents.add(document);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return documents;
	}
	
	/**
	 * Retrieve all the documents that have the same eventId
	 * 
	 * @return the cursor that contains all the documents that have the same
	 *         eventId
	 */
	public static Cursor getDocumentsByEventId(String eventId) {
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere(String.format("eventId = '%s' and qmActive=1 and publish='1'", escapeSqlLiteral(eventId)))
				.setOrderBy(SortOrder, lowerFunction(Title)).execute();
		return cursor;
	}

	/**
	 * Get all of the published documents ordered by sort order and title
	 * 
	 * @return Cursor of documents
	 */
	public static Cursor getDocumentsList() {
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause(Publish, "1").setOrderBy(SortOrder, lowerFunction(Title)).execute();
		return cursor;
	}

	/**
	 * Get all of the published documents ordered by category type
	 * 
	 * @return Cursor of documents
	 */
	public static Cursor getDocumentsListSortByCategoryType() {
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause(Publish, "1")
				.setOrderBy(CategoryTypeOrder, lowerFunction(CategoryType), SortOrder, lowerFunction(Title))
				.execute();
		return cursor;
	}

	/**
	 * Get all of the documents filtering with the constraint
	 * 
	 * @param constraint
	 *            to look for in the document title Returns the cursor with
	 *            documents filtered based on document title
	 */
	public static Cursor getDocumentsFilterByName(String constraint) {
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1").setWhereClause(Publish, "1")
				.setWhere(String.format("title like '%%%s%%'", escapeSqlLiteral(constraint)))
				.setOrderBy(SortOrder, lowerFunction(Title)).execute();
		return cursor;
	}

	public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARARCTERS_FOR_HEADER;
	}

	private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;

	private static void setNumberOfCharactersForHeader(int numOfCharactersForHeader) {
		// The first positive value wins for the life of the class, so 2 then 5 leaves 2.
		// Non-positive values leave it at -1, which means headers are not truncated.
		if (NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && numOfCharactersForHeader > 0) {
			NUMBER_OF_CHARARCTERS_FOR_HEADER = numOfCharactersForHeader;
		}
	}

	public enum DOCUMENT_VIEW_TYPE {
		SHOW_SUMMARY, DOWNLOAD_NOW;
	}

	public enum TYPE_LISTING {
		NONE, ICON_ADD_TO_MY_BRIEFCASE;
	}

	@Override
	public Cursor getFragmentContent(String filter) {
		// The filter string is used as an event id.
		return getDocumentsByEventId(filter);
	}
	
	public static ArrayList<Document> getDocuments(Cursor cursor,String socialUserIdName){
		ArrayList<Document> documents = new ArrayList<Document>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int index = 0; index < cursor.getCount(); index++){
				// Runs one query per row, keyed by the cursor's objectId column, which must exist.
				Document document = new Document(cursor.getString(cursor.getColumnIndex("objectId")));	
				documents.add(document);			
				cursor.moveToNext();
			}
		}
		return documents;		
	}
}
