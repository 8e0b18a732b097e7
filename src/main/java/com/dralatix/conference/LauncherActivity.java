/*
 * Start screen built from the configuration: one list row per configured component, in
 * configuration order. A tap launches that component's activity by its class name.
 */
package com.dralatix.conference;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;

import java.util.ArrayList;

/**
 * The start: lists the components configured in application.xml by title and starts the tapped
 * one.
 */
public class LauncherActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> titles = new ArrayList<String>();
		// Titles are added in list order, so a row position is also an index into
		// Globals.components.
		for (QMComponent component : Globals.components) {
			titles.add(component.title);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Relies on that shared order; the activity string must name a class in this package's
		// manifest.
		startActivity(new Intent().setClassName(this, Globals.components.get(position).activity));
	}
}
