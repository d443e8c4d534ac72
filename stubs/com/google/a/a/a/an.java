/*
 * Stand-in for the analytics library's logger (see ak).
 */
package com.google.a.a.a;

import android.util.Log;

/** The analytics library's log. */
public class an {

	/** Writes a debug line. */
	public static void d(String message) {
		Log.d(ay.TAG, message);
	}
}
