/*
 * Drives the article list and detail screens under Robolectric, against rows inserted into the
 * conference database. The list test checks newest-first order, the date format, and that tapping
 * a row opens details with that row's _id. The details test checks the summary, the HTML body and
 * the link actions, and that View Online is hidden when an article has no link.
 */
package com.dralatix.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.TestData;
import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.conference.article.ArticlesActivity;
import com.dralatix.conference.article.details.ArticleDetailsActivity;
import com.dralatix.quickstart.activerecord.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {

	/**
	 * Returns the row's _id, the value the screens pass as the ID extra.
	 */
	private static long article(String id, String title, String pubDate, String link) {
		return TestData.insert(Database.CONFERENCE_DB, "Articles", "articleId", id, "title", title, "pubDate", pubDate,
				"link", link, "description", "<p>It\ufffds " + title + "</p>");
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static ArticleDetailsActivity details(long id) {
		// setup runs the activity through create, start and resume, so its views are filled before
		// any assertion.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity.class).putExtra("ID", id);
		return Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
	}

	@Test
	public void articlesListNewestFirstAndOpensDetails() {
		article("N1", "Keynote", "2013-01-05 09:00:00", null);
		// March sorts after January, so this row must come first even though it is inserted
		// second.
		long newer = article("N2", "Closing party", "2013-03-05 18:30:00", null);
		ArticlesActivity activity = Robolectric.buildActivity(ArticlesActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listView);

		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Closing party", text(row.findViewById(R.id.listSubtitleRowTitle)));
		// The time part of pubDate is dropped and the month abbreviated.
		assertEquals("Mar 5, 2013", text(row.findViewById(R.id.listSubtitleRowSubtitle)));

		shadowOf(list).performItemClick(0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArticleDetailsActivity.class.getName(), started.getComponent().getClassName());
		// The extra is the SQLite _id returned by insert, not the articleId.
		assertEquals(newer, started.getLongExtra("ID", 0));
	}

	@Test
	public void articleDetailsAndViewOnlineOnlyWithLink() {
		ArticleDetailsActivity activity = details(article("N1", "Keynote", "2013-01-05 09:00:00", "http://conf.example/keynote"));

		assertEquals("Keynote", text(activity.findViewById(R.id.summaryTitle)));
		assertEquals("Posted on Jan 5, 2013", text(activity.findViewById(R.id.summaryBody)));
		String html = shadowOf((WebView) activity.findViewById(R.id.summaryWebView)).getLastLoadDataWithBaseURL().data;
		// The description reaches the web view inside the HTML passed to loadDataWithBaseURL.
		assertTrue(html, html.contains("<p>It&#39;s Keynote</p>"));

		// Tapping the title also opens the article's link.
		activity.findViewById(R.id.summaryTitle).performClick();
		assertEquals("http://conf.example/keynote", shadowOf(activity).getNextStartedActivity().getDataString());

		View viewOnline = activity.findViewById(R.id.summaryDetailsButton);
		assertEquals(View.VISIBLE, viewOnline.getVisibility());
		assertEquals("View Online", text(viewOnline));
		viewOnline.performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://conf.example/keynote", browser.getDataString());

		// A null link hides View Online entirely rather than disabling it.
		ArticleDetailsActivity noLink = details(article("N2", "Lunch", "2013-01-05 12:00:00", null));
		assertEquals(View.GONE, noLink.findViewById(R.id.summaryDetailsButton).getVisibility());
	}
}
