/*
 * Adds the key under which Globals.load stores the detail in detailComponents.
 */
package com.dralatix.quickstart.configuration;

/**
 * A detail screen configured in application.xml under a name that other screens launch it by.
 */
public class QMDetailComponent extends QMComponent {

	public String name;
}
