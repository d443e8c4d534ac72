/*
 * Stand-in for the analytics library's tracker (see GoogleAnalytics): it writes each hit to
 * android.util.Log instead of sending it to the tracking service.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/** A tracker: fields set on it go with every later hit. */
public class Tracker {

	static final String TAG = "Analytics";

	private final GoogleAnalytics analytics;
	private final Map<String, String> fields = new TreeMap<String, String>();

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		fields.put("&tid", trackingId);
	}

	/** Sets a field, such as "&cd" the screen name, for every hit sent after it. */
	public void set(String key, String value) {
		fields.put(key, value);
	}

	/** Sends a hit with the tracker's fields; a hit sent while the app is opted out is dropped. */
	public void send(Map<String, String> hit) {
		if (analytics.optOut) {
			return;
		}
		Map<String, String> sent = new TreeMap<String, String>(fields);
		sent.putAll(hit);
		// The hit is logged at once, whereas the library queues hits for later dispatch.
		Log.i(TAG, "hit " + sent);
	}
}
