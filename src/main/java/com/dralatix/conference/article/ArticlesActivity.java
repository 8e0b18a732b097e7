/*
 * Shows articles as a plain list: sets the list layout, runs the shared setup, then supplies the
 * subtitle row layout.
 */
package com.dralatix.conference.article;

import android.os.Bundle;

import com.dralatix.ariba.aribaLiveEMEA2013.R;

public class ArticlesActivity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setupActivity();
		setRowContentView(R.layout.list_subtitle_row);
	}

}
