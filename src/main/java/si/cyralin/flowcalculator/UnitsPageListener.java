/*
 * Keeps the action bar and the units switch in step with the ViewPager. When a page is selected,
 * the matching tab is selected and the switch is set to the state UnitCheckedListener saved for
 * that tab.
 */
package si.cyralin.flowcalculator;

import android.content.Context;
import android.support.v4.view.ViewPager;

class UnitsPageListener extends ViewPager.SimpleOnPageChangeListener {
	final Racunalo calculator;

	UnitsPageListener(Racunalo racunalo) {
		calculator = racunalo;
	}

	@Override
	public void onPageSelected(int position) {
		calculator.getActionBar().setSelectedNavigationItem(position);

		calculator.preferences = calculator.getPreferences(Context.MODE_PRIVATE);

		// restore the units switch state stored for the selected tab
		switch (calculator.getActionBar().getSelectedNavigationIndex()) {
		case 0:
			calculator.unitsSwitch.setChecked(calculator.preferences.getBoolean("unitsOne", false));
			break;
		case 1:
			calculator.unitsSwitch.setChecked(calculator.preferences.getBoolean("unitsTwo", false));
			break;
		case 2:
			calculator.unitsSwitch.setChecked(calculator.preferences.getBoolean("unitsThree", false));
			break;
		case 3:
			calculator.unitsSwitch.setChecked(calculator.preferences.getBoolean("unitsFour", false));
			break;
		}
	}
}
