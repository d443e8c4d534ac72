/*
 * Shows the preferences defined in the pref XML resource and registers an
 * AnalyticsPreferenceListener on the default shared preferences, so toggling the analytics setting
 * updates the opt-out at once.
 */
package si.cyralin.flowcalculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class SettingsFragment extends PreferenceFragment {

	SharedPreferences preferences;
	// Preferences hold their listeners weakly, so the fragment keeps this one alive
	AnalyticsPreferenceListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.pref);

		// Uses the default store, which is the one the preference screen writes to.
		preferences = PreferenceManager
			.getDefaultSharedPreferences(getActivity().getApplicationContext());
		listener = new AnalyticsPreferenceListener(this);
		preferences
			.registerOnSharedPreferenceChangeListener(listener);

	}

}
