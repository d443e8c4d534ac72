/*
 * Stand-in for the analytics library's logger (see GoogleAnalytics).
 */
package com.google.analytics.tracking.android;

/** The analytics library's log. */
public class Log {

	/** Writes a debug line. */
	public static void d(String message) {
		android.util.Log.d(Tracker.TAG, message);
	}
}
