package si.cyralin.flowcalculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class SettingsFragment extends PreferenceFragment {

	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.pref);

		// Application-context default preferences, the same store the preference screen writes to,
		// so its toggles reach the listener.
		preferences = PreferenceManager
			.getDefaultSharedPreferences(getActivity().getApplicationContext());
		preferences
			.registerOnSharedPreferenceChangeListener(new AnalyticsPreferenceListener(this));

	}

}
