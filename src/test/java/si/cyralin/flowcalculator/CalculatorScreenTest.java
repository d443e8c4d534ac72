/*
 * Checks the calculator activity as a whole. The action bar tabs and the view pager follow each
 * other, and the units switch state is kept per tab and persisted. The converter dialog handles
 * its six categories and bad input, and the how-to dialog shows on the first start only. Each test
 * starts from a fresh Racunalo built in open, and the Screen helpers idle the main looper after
 * each action so fragments and dialogs are in place before asserting.
 */
package si.cyralin.flowcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static si.cyralin.flowcalculator.Screen.menu;
import static si.cyralin.flowcalculator.Screen.text;
import static si.cyralin.flowcalculator.Screen.type;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorScreenTest {

	Racunalo racunalo;

	@Before
	public void open() {
		racunalo = Screen.startRacunalo();
	}

	@Test
	public void tabsAndPagesStayInStepAndTheMenuActs() {
		// Selecting a tab moves the pager, and moving the pager selects the tab; both directions
		// are checked.
		Screen.tab(racunalo, 2);
		assertEquals(2, racunalo.pager.getCurrentItem());

		racunalo.pager.setCurrentItem(1);
		Screen.idle();
		assertEquals(1, racunalo.getActionBar().getSelectedNavigationIndex());

		Screen.checkUp(racunalo);
		Screen.checkAboutSettingsAndExit(racunalo);
	}

	@Test
	public void unitsSwitchIsKeptPerTabAndReachesTheComputation() {
		ChannelFlowFragment first = racunalo.firstFragment;
		// Checking the switch on the first tab stores it under unitsOne and relabels that tab's
		// units at once.
		racunalo.unitsSwitch.setChecked(true);
		assertTrue(racunalo.getPreferences(0).getBoolean("unitsOne", false));
		assertEquals("ft/s", first.velocityUnits.getText().toString());

		type(first.widthValue, "2", first.depthValue, "1", first.slopeValue, "0.0004", first.manningValue, "0.025");
		menu(racunalo, R.id.calc);
		// 0.749 is 1.486 times the 0.504 that the same numbers give in RectangularChannelTest
		// without the switch, so the switch reaches the formula and not only the labels.
		assertEquals("0.749", text(first.velocityValue));

		Screen.tab(racunalo, 1);
		// The second tab keeps its own state, false by default, and the first tab's true comes
		// back when that tab is reselected.
		assertFalse(racunalo.unitsSwitch.isChecked());
		assertEquals("m/s", racunalo.secondFragment.velocityUnits.getText().toString());
		Screen.tab(racunalo, 0);
		assertTrue(racunalo.unitsSwitch.isChecked());

		racunalo.unitsSwitch.setChecked(false);
		assertEquals("m", first.widthUnits.getText().toString());
		racunalo.unitsSwitch.setChecked(true);

		// The fourth tab stores its own setting, and the third is never switched, so a new
		// activity shows the third tab in metres.
		Screen.tab(racunalo, 3);
		racunalo.unitsSwitch.setChecked(true);
		assertEquals("ft", racunalo.fourthFragment.radiusUnits.getText().toString());

		// A second activity reads the stored states: the first tab in feet and the third still in
		// metres.
		Racunalo again = Screen.startRacunalo();
		assertTrue(again.unitsSwitch.isChecked());
		assertEquals("ft", again.firstFragment.depthUnits.getText().toString());
		assertEquals("m", again.thirdFragment.depthUnits.getText().toString());
	}

	@Test
	public void converterConvertsEachCategory() {
		menu(racunalo, R.id.convert);
		ConverterDialogFragment converter = (ConverterDialogFragment) racunalo.getSupportFragmentManager().findFragmentByTag("dialogConvert");

		// category, input, "to" unit chosen by the dialog, result
		String[][] cases = {
			{"0", "1", "ft", "3.28084"},
			{"1", "1", "ft\u00B2", "10.76391"},
			{"2", "2", "m/m", "0.02000"},
			{"3", "1", "\u03B8[\u00B0]", "45.00000"},
			{"4", "1", "ft/s", "3.28084"},
			{"5", "1000", "ft\u00B3/s", "35314.66672"},
		};
		// Choosing a category sets the to unit given in the table, and the picture shows only for
		// category 3, where an input of 1 gives 45 degrees.
		for (String[] c : cases) {
			int category = Integer.parseInt(c[0]);
			converter.unitSpinner.setSelection(category);
			Screen.idle();
			assertEquals(category == 3 ? View.VISIBLE : View.GONE, converter.imageView.getVisibility());
			assertEquals(c[2], converter.toSpinner.getSelectedItem());
			type(converter.inputField, c[1]);
			converter.convertButton.performClick();
			assertEquals(c[3], text(converter.resultField));
		}

		// The 1000 typed in the last case stays in the field; only the from and to units change
		// before converting again.
		converter.fromSpinner.setSelection(2);
		converter.toSpinner.setSelection(1);
		converter.convertButton.performClick();
		assertEquals("28316.84659", text(converter.resultField));

		// The result is emptied first so the checks show that neither the empty input nor the lone
		// minus writes one, while each gives its own toast, two in all.
		converter.resultField.setText("");
		type(converter.inputField, "");
		converter.convertButton.performClick();
		type(converter.inputField, "-");
		converter.convertButton.performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Input value for conversion", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(converter.resultField));
	}

	@Test
	public void howToOpensOnTheFirstResumeOnlyAndFromTheMenu() {
		// The first start shows the how-to dialog under dialogHow, with five pages, a circle
		// indicator, and a first page holding its text and picture.
		HowToDialog help = (HowToDialog) racunalo.getSupportFragmentManager().findFragmentByTag("dialogHow");
		Dialog dialog = help.getDialog();
		assertEquals(5, help.pager.getAdapter().getCount());
		assertTrue(dialog.findViewById(R.id.indicator) instanceof CirclePageIndicator);
		View page = help.pager.getChildAt(0);
		assertEquals(racunalo.getString(R.string.how_to_1), ((TextView) page.findViewById(R.id.textView1)).getText().toString());
		ImageView image = (ImageView) page.findViewById(R.id.imageView1);
		assertEquals(R.drawable.how_to_1, shadowOf(image.getDrawable()).getCreatedFromResId());

		// A second activity in the same test opens without the dialog, so the first showing is
		// remembered across activities, and after that only the menu opens it.
		Racunalo again = Robolectric.buildActivity(Racunalo.class).setup().get();
		Screen.idle();
		assertNull(again.getSupportFragmentManager().findFragmentByTag("dialogHow"));

		menu(again, R.id.howto);
		assertTrue(again.getSupportFragmentManager().findFragmentByTag("dialogHow") instanceof HowToDialog);
	}
}
