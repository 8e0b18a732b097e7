/*
 * Holds one configured screen as Globals.load fills it; tabs and arguments start empty and collect
 * the tab and argument tags that follow the screen's own tag.
 */
package com.dralatix.quickstart.configuration;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A screen configured in application.xml: its title, activity, background drawable name, tabs and
 * arguments.
 */
public class QMComponent {

	public String title;
	public String activity;
	public String background;
	public ArrayList<QMTab> tabs = new ArrayList<QMTab>();
	public Hashtable<String, String> arguments = new Hashtable<String, String>();

	/** The argument's value, or null when it is not configured. */
	public String getArgument(String name) {
		return arguments.get(name);
	}
}
