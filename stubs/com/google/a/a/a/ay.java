/*
 * Stand-in for the analytics library's tracker (see ak): it writes each hit to android.util.Log
 * instead of sending it to the tracking service.
 */
package com.google.a.a.a;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/** A tracker: fields set on it go with every later hit. */
public class ay {

	static final String TAG = "Analytics";

	private final ak analytics;
	private final Map<String, String> fields = new TreeMap<String, String>();

	ay(ak analytics, String trackingId) {
		this.analytics = analytics;
		fields.put("&tid", trackingId);
	}

	/** Sets a field, such as "&cd" the screen name, for every hit sent after it. */
	public void a(String key, String value) {
		fields.put(key, value);
	}

	/** Sends a hit with the tracker's fields; a hit sent while the app is opted out is dropped. */
	public void a(Map<String, String> hit) {
		if (analytics.optOut) {
			return;
		}
		Map<String, String> sent = new TreeMap<String, String>(fields);
		sent.putAll(hit);
		Log.i(TAG, "hit " + sent);
	}
}
