/*
 * Stand-in for the analytics library the app was built with, which no registry serves; the
 * tracking service it sends to can't be had. Hits are written to android.util.Log instead.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

/** The analytics entry point: one shared instance per process, holding the app's opt-out. */
public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	boolean optOut;

	/** The shared instance. */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		// The context argument is ignored here, whereas the library uses it to set up its shared
		// instance.
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** Sets the app's opt-out: while it is true, every hit is dropped. */
	public void setAppOptOut(boolean optOut) {
		this.optOut = optOut;
	}

	/** A tracker that sends its hits under the given property id. */
	public Tracker getTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}
}
