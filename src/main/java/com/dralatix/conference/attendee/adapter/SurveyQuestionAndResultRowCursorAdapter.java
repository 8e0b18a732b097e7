/*
 * Binds list rows that pair a survey question with a like-minded result. Each row builds an
 * AttendeeLikeMindedResult from the cursor, then loads the SurveyQuestion named by its
 * surveyQuestionId. The question text becomes the title, and the result's title becomes the
 * subtitle. bindView runs binding first and then styling, because styling uses the text views that
 * binding stores.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.AttendeeLikeMindedResult;
import com.dralatix.quickstart.model.SurveyQuestion;

public class SurveyQuestionAndResultRowCursorAdapter extends QMCursorAdapter {
	protected TextView qTitleTextView;
	protected TextView qSubtitleTextView;
	protected ImageView qRowArrowImageView;

	public SurveyQuestionAndResultRowCursorAdapter(Context context, Cursor c, int layout) {
		// Uses the four-argument parent constructor with false.
		super(context, c, layout, false);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		// This order matters, because styleContents reads the text view fields that bindContents
		// has just set.
		bindContents(view, context, cursor);
		styleContents();
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		qTitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
		qSubtitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);
		qSubtitleTextView.setVisibility(View.VISIBLE);

		qRowArrowImageView = (ImageView) view.findViewById(R.id.rowArrow);
		// The row arrow is hidden on every row.
		qRowArrowImageView.setVisibility(View.GONE);
		
		AttendeeLikeMindedResult surveyResult = new AttendeeLikeMindedResult(cursor);
		// Each bound row does its own SurveyQuestion lookup by id.
		SurveyQuestion surveyQuestion = new SurveyQuestion(surveyResult.getString("surveyQuestionId"));
		

		qTitleTextView.setText(surveyQuestion.getString("question"));
		qSubtitleTextView.setText(surveyResult.getString("title"));
	}

	@Override
	protected void styleContents() {
		qTitleTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
		qSubtitleTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
	}
}
