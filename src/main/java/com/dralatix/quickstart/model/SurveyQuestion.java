/*
 * Loads one survey question from the conference database by surveyQuestionId.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A survey question ("question") of the conference.
 */
public class SurveyQuestion extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SurveyQuestions.toString();

	public SurveyQuestion(String surveyQuestionId) {
		super(TABLE_NAME);
		// Unlike the list queries, this lookup does not filter on qmActive.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("surveyQuestionId", surveyQuestionId).execute();
	}
}
