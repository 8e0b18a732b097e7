package com.dralatix.quickstart.model;

import com.dralatix.quickstart.configuration.Globals;

/**
 * Which conference data context the app works in, as application.xml's ContextName setting says.
 */
public class DatabaseInfo {

	public static String getCurrentContextName(String defaultName) {
		return Globals.SETTINGS.CONTEXT_NAME != null ? Globals.SETTINGS.CONTEXT_NAME : defaultName;
	}
}
