/*
 * Stand-in for Google Analytics v2's Tracker, which no registry here serves. It holds only the
 * members the app calls and logs what it is given; nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	Tracker() {
	}

	public void trackEvent(String category, String action, String label, Long value) {
		Log.d(EasyTracker.TAG, "event " + category + " / " + action + " / " + label + " / " + value);
	}

	public void trackTiming(String category, long intervalInMilliseconds, String name, String label) {
		Log.d(EasyTracker.TAG, "timing " + category + " / " + intervalInMilliseconds + " ms / " + name + " / " + label);
	}

	public void trackException(String description, Throwable throwable, boolean fatal) {
		Log.d(EasyTracker.TAG, "exception " + description + " / fatal " + fatal, throwable);
	}
}
