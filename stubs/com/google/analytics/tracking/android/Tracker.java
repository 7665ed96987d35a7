// Stand-in for the analytics library's Tracker: each call writes one log line of what it was given.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private static final String TAG = "Tracker";

	public void sendView(String screen) {
		Log.d(TAG, "view " + screen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.d(TAG, "event " + category + " / " + action + " / " + label + " / " + value);
	}

	public void send(String hitType, Map<String, String> params) {
		Log.d(TAG, hitType + " " + params);
	}

	public void sendException(String description, boolean fatal) {
		Log.d(TAG, "exception " + description + " fatal=" + fatal);
	}
}
