/*
 * Runs once per process before any activity, so every screen finds the context and configuration
 * already in Globals.
 */
package com.dralatix.conference;

import android.app.Application;

import com.dralatix.quickstart.configuration.Globals;

/**
 * The app: sets Globals.context and loads application.xml.
 */
public class ConferenceApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Globals.context = this;
		Globals.load(this);
	}
}
