/*
 * Holds the messaging options; whether the composer exists depends only on a MessageComposer
 * detail, never on MESSAGING_TYPE_OPTION.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.configuration.Globals;

/**
 * Messaging between attendees: on when application.xml configures a MessageComposer detail
 * component.
 */
public class Message {

	public enum MESSAGING_TYPE {
		None, InApp;
	}

	public static boolean isComponentEnabled() {
		return Globals.detailComponents.containsKey("MessageComposer");
	}
}
