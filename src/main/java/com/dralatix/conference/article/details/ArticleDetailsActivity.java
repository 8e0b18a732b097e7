/*
 * Shows one article's details once the parent has loaded the article. onCreate sets the layout,
 * lets setupActivity find the title and date views, then grabs the web view and button before
 * binding and styling. bindContents adds to the parent's title and date a "View Online" button,
 * shown only when the article has a link. It also renders the description as HTML in a web view
 * with a transparent background.
 */
package com.dralatix.conference.article.details;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.TextUtility;

public class ArticleDetailsActivity extends ParentDetailsActivity implements TextUtility.TextUtilsCallback {

	private Button mViewOnlineButton;
	private WebView mWebView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_details);
		setupActivity();
		
		mWebView = (WebView)findViewById(R.id.summaryWebView);
		mViewOnlineButton = (Button)findViewById(R.id.summaryDetailsButton);
		
		bindContents();
		styleViews();
		
	}
	
	@Override
	protected void bindContents() {
		super.bindContents();
		// TextUtils.isEmpty is true for null as well as for an empty string, so an article without
		// any link hides the button.
		if(TextUtils.isEmpty(mArticle.getString("link"))){
			mViewOnlineButton.setVisibility(View.GONE);
		} else {
			mViewOnlineButton.setVisibility(View.VISIBLE);
			TextUtility.setClickableTextViewToURL(mViewOnlineButton, "View Online", mArticle.getString("link"), QMDefaultStyleSheet.getButtonTextColor(), this, false, this);
			mViewOnlineButton.setBackgroundTintList(ColorStateList.valueOf(QMDefaultStyleSheet.getPrimaryColor()));
		}
		
		// Each Unicode replacement character in the description becomes the HTML apostrophe entity
		// before the text is wrapped as HTML for the web view.
		String contents = mArticle.getString("description").replace("\ufffd", "&#39;");
		String htmlContent = TextUtility.getHTMLStringContentForWebView(contents, Globals.STYLE.PRIMARY_RGB_COLOR);
		mWebView.loadDataWithBaseURL(null, htmlContent,"text/html","utf-8", null);
		mWebView.setBackgroundColor(Color.TRANSPARENT);

	}

	@Override
	public void emailClicked(String email) {
		
	}

	@Override
	public void phoneClicked(String phone) {
		
	}
	
	@Override
	public void urlClicked(String url) {
		reportAnalytics("ArticleWebSite", mArticle.getObjectId());
	}
}
