/*
 * Exercises the trapezoidal-channel tab, tab index 1 of Racunalo, through its UI. Each test types
 * values into the fragment's fields, picks a spinner mode, fires the calc or clear menu item and
 * reads the fields back as formatted strings. Mode 0 computes velocity and discharge, and modes 1
 * to 6 each solve one other unknown. A fresh Racunalo is started before every test, so each test
 * begins on a new tab.
 */
package si.cyralin.flowcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static si.cyralin.flowcalculator.Screen.menu;
import static si.cyralin.flowcalculator.Screen.mode;
import static si.cyralin.flowcalculator.Screen.text;
import static si.cyralin.flowcalculator.Screen.type;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrapezoidalChannelTest {

	Racunalo racunalo;
	DveFragment tab;

	@Before
	public void openTab() {
		racunalo = Screen.startRacunalo();
		Screen.tab(racunalo, 1);
		tab = racunalo.secondFragment;
	}

	@Test
	public void calcFillsGeometryVelocityAndDischarge() {
		type(tab.widthValue, "2", tab.depthValue, "1", tab.bankSlopeValue, "1", tab.manningValue, "0.03", tab.slopeValue, "0.001");

		menu(racunalo, R.id.calc);

		// Width 2, depth 1 and bank slope 1 give top width 2+2·1·1 = 4, area (2+1)·1 = 3 and
		// wetted perimeter 2+2·√2 = 4.83. Manning's equation with R = 3/4.83 = 0.621 then gives V
		// = (1/0.03)·0.621^(2/3)·√0.001 = 0.768, and Q = V·A = 2.303.
		assertEquals("4.00", text(tab.topWidthValue));
		assertEquals("3.00", text(tab.areaValue));
		assertEquals("4.83", text(tab.perimeterValue));
		assertEquals("0.768", text(tab.velocityValue));
		assertEquals("2.303", text(tab.dischargeValue));
	}

	@Test
	public void eachModeSolvesForItsUnknown() {
		mode(tab.selectionSpinner, 1);
		// The inputs are the mode-0 results with extra digits (0.76752, 2.3026), so each
		// back-solved slope or roughness rounds exactly to 0.001 or 0.03. Slope shows five
		// decimals, n four and depth three.
		type(tab.widthValue, "2", tab.depthValue, "1", tab.bankSlopeValue, "1", tab.manningValue, "0.03", tab.velocityValue, "0.76752");
		menu(racunalo, R.id.calc);
		assertEquals("0.00100", text(tab.slopeValue));
		assertEquals("2.303", text(tab.dischargeValue));

		mode(tab.selectionSpinner, 2);
		type(tab.widthValue, "2", tab.depthValue, "1", tab.bankSlopeValue, "1", tab.manningValue, "0.03", tab.dischargeValue, "2.3026");
		menu(racunalo, R.id.calc);
		assertEquals("0.00100", text(tab.slopeValue));
		assertEquals("0.768", text(tab.velocityValue));

		mode(tab.selectionSpinner, 3);
		type(tab.widthValue, "2", tab.depthValue, "1", tab.bankSlopeValue, "1", tab.slopeValue, "0.001", tab.velocityValue, "0.76752");
		menu(racunalo, R.id.calc);
		assertEquals("0.0300", text(tab.manningValue));
		assertEquals("2.303", text(tab.dischargeValue));

		mode(tab.selectionSpinner, 4);
		type(tab.widthValue, "2", tab.depthValue, "1", tab.bankSlopeValue, "1", tab.slopeValue, "0.001", tab.dischargeValue, "2.3026");
		menu(racunalo, R.id.calc);
		assertEquals("0.0300", text(tab.manningValue));
		assertEquals("0.768", text(tab.velocityValue));

		mode(tab.selectionSpinner, 5);
		type(tab.widthValue, "2", tab.bankSlopeValue, "1", tab.manningValue, "0.03", tab.slopeValue, "0.001", tab.dischargeValue, "2.303");
		menu(racunalo, R.id.calc);
		assertEquals("1.000", text(tab.depthValue));
		assertEquals("3.00", text(tab.areaValue));

		mode(tab.selectionSpinner, 6);
		type(tab.widthValue, "2", tab.depthValue, "1", tab.manningValue, "0.03", tab.slopeValue, "0.001", tab.dischargeValue, "2.303");
		menu(racunalo, R.id.calc);
		// Bank slope shows two decimals, and a top width of 4.00 confirms the geometry was
		// recomputed from the solved slope.
		assertEquals("1.00", text(tab.bankSlopeValue));
		assertEquals("4.00", text(tab.topWidthValue));
	}

	@Test
	public void eachModeEnablesJustItsInputs() {
		// mode 0, as the tab opens: the top width is computed
		assertFalse(tab.topWidthValue.isEnabled());
		assertTrue(tab.bankSlopeValue.isEnabled());

		mode(tab.selectionSpinner, 6);

		assertFalse(tab.bankSlopeValue.isEnabled());
		assertTrue(tab.dischargeValue.isEnabled());
		assertFalse(tab.topWidthValue.isEnabled());
	}

	@Test
	public void unreadableInputOrAZeroThatStallsTheSearchGivesTheToast() {
		// Three calcs fail in turn. A bare minus sign cannot be parsed. A zero bed slope in mode 5
		// keeps velocity at zero for every depth. A zero depth in mode 6 keeps the area at zero
		// for every bank slope. Neither of the last two can reach 2.303.
		type(tab.widthValue, "2", tab.depthValue, "-", tab.bankSlopeValue, "1", tab.manningValue, "0.03", tab.slopeValue, "0.001");
		menu(racunalo, R.id.calc);
		mode(tab.selectionSpinner, 5);
		type(tab.widthValue, "2", tab.bankSlopeValue, "1", tab.manningValue, "0.03", tab.slopeValue, "0", tab.dischargeValue, "2.303");
		menu(racunalo, R.id.calc);
		mode(tab.selectionSpinner, 6);
		type(tab.widthValue, "2", tab.depthValue, "0", tab.manningValue, "0.03", tab.slopeValue, "0.001", tab.dischargeValue, "2.303");
		menu(racunalo, R.id.calc);

		// Exactly one toast appears per failed calc, and the empty bank slope shows that the
		// mode-6 failure wrote no result.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(racunalo.getString(R.string.inputerror), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(tab.bankSlopeValue));
	}

	@Test
	public void emptyInputClearAndDiagram() {
		// Bank slope is left empty, which counts as bad input: the toast shows and velocity stays
		// unfilled.
		type(tab.widthValue, "2", tab.depthValue, "1", tab.manningValue, "0.03", tab.slopeValue, "0.001");
		menu(racunalo, R.id.calc);
		assertEquals(racunalo.getString(R.string.inputerror), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(tab.velocityValue));

		menu(racunalo, R.id.clear);
		assertEquals("", text(tab.widthValue));

		// Each click on the header toggles the diagram between visible and gone.
		tab.dropdownLayout.performClick();
		assertEquals(View.VISIBLE, tab.dropdownImageLayout.getVisibility());
		tab.dropdownLayout.performClick();
		assertEquals(View.GONE, tab.dropdownImageLayout.getVisibility());
	}
}
