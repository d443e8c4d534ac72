/*
 * Stand-in for the analytics library the app was built with, which no registry serves; the
 * tracking service it sends to can't be had. Hits are written to android.util.Log instead.
 */
package com.google.a.a.a;

import android.content.Context;

/** The analytics entry point: one shared instance per process, holding the app's opt-out. */
public class ak {

	private static ak instance;

	boolean optOut;

	/** The shared instance. */
	public static synchronized ak a(Context context) {
		if (instance == null) {
			instance = new ak();
		}
		return instance;
	}

	/** Sets the app's opt-out: while it is true, every hit is dropped. */
	public void a(boolean optOut) {
		this.optOut = optOut;
	}

	/** A tracker that sends its hits under the given property id. */
	public ay a(String trackingId) {
		return new ay(this, trackingId);
	}
}
