/*
 * Base for the article list screens. A subclass passes its row layout, and all articles are
 * queried and shown through ArticleRowCursorAdapter. The cursor is tied to the activity's
 * lifecycle, and a tap opens the detail screen by its configured name.
 */
package com.dralatix.conference.article;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Article;

/**
 * Base of the article lists: lists the articles in the row layout; a tap opens ArticleDetails
 * with the article's "ID".
 */
public class ParentActivity extends QMActivity {

	protected Cursor mCursor;

	protected void setRowContentView(int layout) {
		mCursor = Article.getArticlesList();
		// A managed cursor is deactivated when the activity stops, requeried on restart and closed
		// on destroy.
		startManagingCursor(mCursor);
		mListView.setAdapter(new ArticleRowCursorAdapter(this, mCursor, layout));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The id here is the adapter's row id, which CursorAdapter reads from the cursor's
				// _id column.
				bundle.putLong("ID", id);
				launchDetailsActivity(bundle, "ArticleDetails");
			}
		});
	}
}
