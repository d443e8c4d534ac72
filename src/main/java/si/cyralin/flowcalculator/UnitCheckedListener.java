/*
 * Saves the units switch state for the selected action bar tab and passes it to that tab's
 * callback. A checked switch saves true and selects units 1; an unchecked one saves false and
 * selects 0. Tab positions 0 to 3 map to the keys unitsOne to unitsFour and to unitsCallbackOne to
 * unitsCallbackFour; any other position does nothing.
 */
package si.cyralin.flowcalculator;

import android.widget.CompoundButton;

class UnitCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final Racunalo calculator;

	UnitCheckedListener(Racunalo racunalo) {
		calculator = racunalo;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {

			switch (calculator.actionBar.getSelectedNavigationIndex()) {
			case 0:
				// commit writes synchronously, so the saved state is stored before the callback
				// runs and before UnitsPageListener reads it back on the next page change.
				calculator.preferences.edit().putBoolean("unitsOne", true).commit();
				calculator.unitsCallbackOne.select(1);
				break;
			case 1:
				calculator.preferences.edit().putBoolean("unitsTwo", true).commit();
				calculator.unitsCallbackTwo.select(1);
				break;
			case 2:
				calculator.preferences.edit().putBoolean("unitsThree", true).commit();
				calculator.unitsCallbackThree.select(1);
				break;
			case 3:
				calculator.preferences.edit().putBoolean("unitsFour", true).commit();
				calculator.unitsCallbackFour.select(1);
				break;
			}

		}

		else {

			switch (calculator.actionBar.getSelectedNavigationIndex()) {
			case 0:
				calculator.preferences.edit().putBoolean("unitsOne", false).commit();
				calculator.unitsCallbackOne.select(0);
				break;
			case 1:
				calculator.preferences.edit().putBoolean("unitsTwo", false).commit();
				calculator.unitsCallbackTwo.select(0);
				break;
			case 2:
				calculator.preferences.edit().putBoolean("unitsThree", false).commit();
				calculator.unitsCallbackThree.select(0);
				break;
			case 3:
				calculator.preferences.edit().putBoolean("unitsFour", false).commit();
				calculator.unitsCallbackFour.select(0);
				break;
			}

		}
	}
}
