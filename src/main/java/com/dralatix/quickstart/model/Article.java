/*
 * Reads news articles from the conference database through ActiveRecord queries: one by row id for
 * details, or all active ones for the list.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A news article: title, pubDate, link and description.
 */
public class Article extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Articles.toString();

	public Article(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Article(long id) {
		super(TABLE_NAME);
		// Looks up by the SQLite row _id, not articleId, which matches the ID extra the list
		// screen passes.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("_id", String.valueOf(id)).execute();
	}

	/** The active articles, newest first. */
	public static Cursor getArticlesList() {
		// pubDate is ordered as text, which is chronological for values shaped like 2013-03-05
		// 18:30:00.
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("qmActive", "1")
				.setOrderBy("pubDate desc").execute();
	}
}
