/*
 * Parses the app's XML configuration resource into static state that screens and model classes
 * read: the style colour, two settings, the ordered top-level components and the detail components
 * keyed by name. load must run before any lookup, because components and detailComponents start
 * empty and the lookups only search them. Tags are handled in document order. Argument and tab
 * tags attach to whichever component or detail tag came last before them.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralatix.ariba.aribaLiveEMEA2013.R;
import com.dralatix.quickstart.model.Message;

import java.util.ArrayList;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

/**
 * The app's configuration, loaded from res/xml/application.xml: style, settings, the screens
 * (components) and the detail screens by name.
 */
public class Globals {

	/**
	 * Shared context that the model classes pass to their queries; load takes its own context
	 * parameter and never assigns this field, so it must be set separately before those queries
	 * run.
	 */
	public static Context context;

	public static class STYLE {
		/**
		 * Kept when no style tag exists; becomes null when a style tag lacks primaryColor, since
		 * getAttributeValue returns null for a missing attribute.
		 */
		public static String PRIMARY_RGB_COLOR = "#333333";
	}

	public static class SETTINGS {
		/**
		 * Stays None unless a MessagingType setting names an enum constant exactly, such as InApp.
		 */
		public static Message.MESSAGING_TYPE MESSAGING_TYPE_OPTION = Message.MESSAGING_TYPE.None;
		/** The conference server's JSON-RPC address. */
		public static String WEB_SERVICE_URL;
	}

	public static ArrayList<QMComponent> components = new ArrayList<QMComponent>();
	public static Hashtable<String, QMDetailComponent> detailComponents = new Hashtable<String, QMDetailComponent>();

	/** Reads application.xml. */
	public static void load(Context context) {
		// Fresh collections make a second load replace the earlier screens instead of appending to
		// them; STYLE and SETTINGS are not reset, so values from an earlier load survive when the
		// file omits them.
		components = new ArrayList<QMComponent>();
		detailComponents = new Hashtable<String, QMDetailComponent>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.application);
		try {
			// The component or detail opened most recently; an argument or tab tag before any of
			// them finds it null, and the resulting exception surfaces as the
			// IllegalStateException below.
			QMComponent component = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Only start tags carry data; text, end tags and the start-document event are
				// skipped.
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if (tag.equals("style")) {
					STYLE.PRIMARY_RGB_COLOR = parser.getAttributeValue(null, "primaryColor");
				} else if (tag.equals("setting")) {
					setSetting(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
				} else if (tag.equals("component") || tag.equals("detail")) {
					if (tag.equals("component")) {
						component = new QMComponent();
						components.add(component);
					} else {
						QMDetailComponent detail = new QMDetailComponent();
						detail.name = parser.getAttributeValue(null, "name");
						// Hashtable rejects null keys, so a detail without a name aborts the load;
						// a later detail with the same name replaces the earlier one.
						detailComponents.put(detail.name, detail);
						component = detail;
					}
					component.title = parser.getAttributeValue(null, "title");
					component.activity = parser.getAttributeValue(null, "activity");
					component.background = parser.getAttributeValue(null, "background");
				} else if (tag.equals("argument")) {
					// An argument missing its name or value also throws, because Hashtable accepts
					// no nulls.
					component.arguments.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
				} else if (tag.equals("tab")) {
					QMTab tab = new QMTab();
					tab.title = parser.getAttributeValue(null, "title");
					tab.activity = parser.getAttributeValue(null, "activity");
					tab.argument = parser.getAttributeValue(null, "argument");
					component.tabs.add(tab);
				}
			}
		} catch (Exception e) {
			// Any failure, including an unknown MessagingType rejected by valueOf, is rethrown
			// unchecked with the parser error as cause; entries parsed before it stay in the
			// collections.
			throw new IllegalStateException("application.xml could not be read", e);
		} finally {
			// Closed on success and on failure alike.
			parser.close();
		}
	}

	private static void setSetting(String name, String value) {
		// Unknown setting names are ignored; a null name throws, which load wraps.
		if (name.equals("MessagingType")) {
			SETTINGS.MESSAGING_TYPE_OPTION = Message.MESSAGING_TYPE.valueOf(value);
		} else if (name.equals("WebServiceUrl")) {
			SETTINGS.WEB_SERVICE_URL = value;
		}
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that counts as offline.
		return network != null && network.isConnected();
	}

	/** Whether a configured component shows that activity. */
	public static boolean componentsContain(Class<?> activityClass) {
		// Only top-level components are searched, not details or tabs.
		for (QMComponent component : components) {
			if (activityClass.getName().equals(component.activity)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The configured entry (component or detail) that names the activity, else the one whose tab
	 * names it; null when none does.
	 */
	public static QMComponent getComponent(Class<?> activityClass) {
		// Components come first in file order, then details in the Hashtable's unspecified order,
		// so a class named by both a component and a detail returns the component.
		ArrayList<QMComponent> all = new ArrayList<QMComponent>(components);
		all.addAll(detailComponents.values());
		for (QMComponent component : all) {
			if (activityClass.getName().equals(component.activity)) {
				return component;
			}
		}
		// The tab pass runs only when no entry names the class directly; for example, a class that
		// is a tab of component A and the activity of detail B yields B.
		for (QMComponent component : all) {
			for (QMTab tab : component.tabs) {
				if (activityClass.getName().equals(tab.activity)) {
					return component;
				}
			}
		}
		return null;
	}
}
