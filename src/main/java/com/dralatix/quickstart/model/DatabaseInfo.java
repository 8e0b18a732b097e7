/*
 * Returns the given default name unchanged, so callers always get their own fallback.
 */
package com.dralatix.quickstart.model;

/**
 * Which conference data context the app works in. This app holds one conference's data, so it is
 * always the default one.
 */
public class DatabaseInfo {

	public static String getCurrentContextName(String defaultName) {
		return defaultName;
	}
}
