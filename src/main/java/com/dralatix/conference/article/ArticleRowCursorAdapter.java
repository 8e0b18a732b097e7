/*
 * Binds article rows from a database cursor into list rows. newView inflates the layout id given
 * to the constructor. bindView wraps the current cursor row in an Article, writes its title and
 * its pubDate (reformatted to the "MMM d, yyyy" pattern) into two text views, then colours both
 * from QMDefaultStyleSheet.
 */
package com.dralatix.conference.article;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Article;
import com.dralatix.utility.TextUtility;

public class ArticleRowCursorAdapter extends CursorAdapter {
	
	/**
	 * Both text-view fields are reassigned on every bindView call, so between calls they point at
	 * the views of the row bound last.
	 */
	protected TextView qTitleTextView;
	protected TextView qSubtitleTextView;
	private final LayoutInflater mInflater;
	
	private int layout;
	
	public ArticleRowCursorAdapter(Context context, Cursor c, int layout) {
		super(context, c);
		this.mInflater = LayoutInflater.from(context);
		this.layout = layout;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Passing parent with attachToRoot false lets the row use the list's layout params while
		// leaving the ListView to add the view itself.
		View view = mInflater.inflate(this.layout, parent, false);
		return view;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Article article = new Article(cursor);
		qTitleTextView = (TextView)view.findViewById(R.id.listSubtitleRowTitle);
		qSubtitleTextView = (TextView)view.findViewById(R.id.listSubtitleRowSubtitle);
		String title = article.getString("title");
		String pubdate = article.getString("pubDate");
		
		TextUtility.setText(qTitleTextView, title);
		TextUtility.setText(qSubtitleTextView, DateTimeExtensions.formatDateString(pubdate, "MMM d, yyyy"));
		
		TextUtility.setTextColor(qSubtitleTextView, QMDefaultStyleSheet.getArticleRowSubtitleColor());
		TextUtility.setTextColor(qTitleTextView, QMDefaultStyleSheet.getArticleRowTitleColor());

	}
	
}
