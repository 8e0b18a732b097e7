/*
 * Holds the article-detail logic shared by subclasses. The article is loaded from the "ID" long
 * extra in onCreate and again on restart. setupActivity finds the title and date views,
 * bindContents fills them, and styleViews colours them. A subclass must set its content view and
 * call setupActivity before bindContents or styleViews, since the view fields stay null until
 * then.
 */
package com.dralatix.conference.article.details;

import android.os.Bundle;
import android.widget.TextView;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Article;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity implements
		TextUtility.TextUtilsCallback {

	protected Article mArticle;
	protected TextView mArticleTitleTextView;
	protected TextView mArticlesPubDateTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras with an "ID" long; without any extras getExtras
		// returns null and this line throws.
		long _id = getIntent().getExtras().getLong("ID");
		mArticle = new Article(_id);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		long _id = getIntent().getExtras().getLong("ID");
		mArticle = new Article(_id);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		mArticleTitleTextView = (TextView) findViewById(R.id.summaryTitle);
		mArticlesPubDateTextView = (TextView) findViewById(R.id.summaryBody);

	}

	@Override
	protected void bindContents() {

		String pubDate = DateTimeExtensions.formatDateString(mArticle.getString("pubDate"), "MMM d, yyyy");
		
		TextUtility.setText(mArticlesPubDateTextView,
				"Posted on " + pubDate);
		// The title becomes a clickable link to the article's link field, and a click reaches
		// urlClicked below through this activity as callback.
		TextUtility.setClickableTextViewToURL(mArticleTitleTextView,
				mArticle.getString("title"), mArticle.getString("link"),
				QMDefaultStyleSheet.getArticleDetailTitleColor(), this, true, this);

	}
	
	@Override
	protected void styleViews() {
		TextUtility.setTextColor(mArticleTitleTextView, QMDefaultStyleSheet.getArticleDetailTitleColor());
		TextUtility.setTextColor(mArticlesPubDateTextView, QMDefaultStyleSheet.getArticleDetailPubDateColor());
	}

	@Override
	public void emailClicked(String email) {

	}

	@Override
	public void phoneClicked(String phone) {

	}

	@Override
	public String[] getAnalyticsParams() {
		String[] params = { mArticle.getString("articleId") };
		return params;
	}

	@Override
	public void urlClicked(String url) {
		reportAnalytics("ArticleWebSite", mArticle.getObjectId());
	}
}
