/*
 * Turns the "google_analytics" preference into the analytics opt-out flag, where true clears the
 * app opt-out and false sets it, and logs each change. SettingsFragment registers it on the
 * default shared preferences.
 */
package si.cyralin.flowcalculator;

import android.content.SharedPreferences;

import com.google.analytics.tracking.android.Log;

class AnalyticsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final SettingsFragment fragment;

	AnalyticsPreferenceListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		if (key.equals("google_analytics")) {

			// A missing value reads as true, so analytics stays on until the user turns it off.
			boolean enabled = sharedPreferences.getBoolean(key, true);

			// analytics enabled means opting out is turned off
			if (enabled) {
				Aplikacija.getAnalytics().setAppOptOut(false);
				Log.d("google_analytics set to TRUE----OPT OUT FALSE");
			}
			else {
				Aplikacija.getAnalytics().setAppOptOut(true);
				Log.d("google_analytics set to FALSE----OPT OUT TRUE");
			}

		}

	}

}
