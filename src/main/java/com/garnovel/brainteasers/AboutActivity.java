/*
 * Shows the about layout with the app icon in the action bar, and reports the screen to Google
 * Analytics as it starts and stops.
 */
package com.garnovel.brainteasers;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Shows the app's name and a short text about it.
 */
public class AboutActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);

		getSupportActionBar().setIcon(R.drawable.app_icon);

		// The tracker gets its context here in onCreate, so it is set before onStart calls
		// activityStart.
		EasyTracker.getInstance().setContext(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
