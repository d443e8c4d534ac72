/*
 * Exercises the triangular-channel tab, tab index 2, the same way: values are typed into the
 * fragment's fields, a mode is picked on the spinner, the calc or clear menu item is fired and the
 * formatted fields are read back. Besides top width, area and perimeter, this tab shows the vertex
 * angle in whole degrees.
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
public class TriangularChannelTest {

	Racunalo racunalo;
	TriangularChannelFragment tab;

	@Before
	public void openTab() {
		racunalo = Screen.startRacunalo();
		Screen.tab(racunalo, 2);
		tab = racunalo.thirdFragment;
	}

	@Test
	public void calcFillsGeometryVelocityAndDischarge() {
		type(tab.depthValue, "1", tab.bankSlopeValue, "1", tab.manningValue, "0.013", tab.slopeValue, "0.001");

		menu(racunalo, R.id.calc);

		// Depth 1 and bank slope 1 give an angle of 2·atan(1) = 90°, top width 2·1·1 = 2, area
		// 1·1² = 1 and perimeter 2·√2 = 2.83. R = 1/2.83 = 0.354, so R^(2/3) = 0.5 and V =
		// (1/0.013)·0.5·√0.001 = 1.216. Because the area is 1, Q equals V.
		assertEquals("90", text(tab.degreeValue));
		assertEquals("2.00", text(tab.topWidthValue));
		assertEquals("1.00", text(tab.areaValue));
		assertEquals("2.83", text(tab.perimeterValue));
		assertEquals("1.216", text(tab.velocityValue));
		assertEquals("1.216", text(tab.dischargeValue));
	}

	@Test
	public void eachModeSolvesForItsUnknown() {
		mode(tab.selectionSpinner, 1);
		type(tab.depthValue, "1", tab.bankSlopeValue, "1", tab.manningValue, "0.013", tab.velocityValue, "1.2163");
		menu(racunalo, R.id.calc);
		assertEquals("0.00100", text(tab.slopeValue));
		assertEquals("1.216", text(tab.dischargeValue));

		mode(tab.selectionSpinner, 2);
		type(tab.depthValue, "1", tab.bankSlopeValue, "1", tab.manningValue, "0.013", tab.dischargeValue, "1.2163");
		menu(racunalo, R.id.calc);
		assertEquals("0.00100", text(tab.slopeValue));
		assertEquals("1.216", text(tab.velocityValue));

		mode(tab.selectionSpinner, 3);
		type(tab.depthValue, "1", tab.bankSlopeValue, "1", tab.slopeValue, "0.001", tab.velocityValue, "1.2163");
		menu(racunalo, R.id.calc);
		assertEquals("0.0130", text(tab.manningValue));

		mode(tab.selectionSpinner, 4);
		type(tab.depthValue, "1", tab.bankSlopeValue, "1", tab.slopeValue, "0.001", tab.dischargeValue, "1.2163");
		menu(racunalo, R.id.calc);
		assertEquals("0.0130", text(tab.manningValue));
		assertEquals("1.216", text(tab.velocityValue));

		mode(tab.selectionSpinner, 5);
		type(tab.bankSlopeValue, "1", tab.manningValue, "0.013", tab.slopeValue, "0.001", tab.dischargeValue, "1.216");
		menu(racunalo, R.id.calc);
		assertEquals("1.000", text(tab.depthValue));

		mode(tab.selectionSpinner, 6);
		// Bank slope 2.20 gives area 2.2·0.8² = 1.408 and perimeter 2·0.8·√(1+2.2²) = 3.87. Then Q
		// = 1.408·(1/0.018)·0.364^(2/3)·√0.003 = 2.185, and the angle 2·atan(2.2) = 131.1° shows
		// as 131.
		type(tab.depthValue, "0.8", tab.manningValue, "0.018", tab.slopeValue, "0.003", tab.dischargeValue, "2.185");
		menu(racunalo, R.id.calc);
		assertEquals("2.20", text(tab.bankSlopeValue));
		assertEquals("131", text(tab.degreeValue));
	}

	@Test
	public void choosingAModeClearsTheFieldsAndEnablesItsInputs() {
		type(tab.depthValue, "1");

		// Changing mode empties the typed fields. In mode 5 depth becomes the output, so its field
		// is disabled while discharge becomes an input.
		mode(tab.selectionSpinner, 5);

		assertEquals("", text(tab.depthValue));
		assertFalse(tab.depthValue.isEnabled());
		assertTrue(tab.dischargeValue.isEnabled());
	}

	@Test
	public void unreadableInputOrAZeroThatStallsTheSearchGivesTheToast() {
		// A lone decimal point cannot be parsed. After that, a zero bank slope in mode 5 and a
		// zero depth in mode 6 each give zero area for any value of the unknown, so no solution
		// reaches the discharge.
		type(tab.depthValue, "1", tab.bankSlopeValue, ".", tab.manningValue, "0.013", tab.slopeValue, "0.001");
		menu(racunalo, R.id.calc);
		mode(tab.selectionSpinner, 5);
		type(tab.bankSlopeValue, "0", tab.manningValue, "0.013", tab.slopeValue, "0.001", tab.dischargeValue, "1.216");
		menu(racunalo, R.id.calc);
		mode(tab.selectionSpinner, 6);
		type(tab.depthValue, "0", tab.manningValue, "0.013", tab.slopeValue, "0.001", tab.dischargeValue, "1.216");
		menu(racunalo, R.id.calc);

		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(racunalo.getString(R.string.inputerror), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(tab.bankSlopeValue));
	}

	@Test
	public void emptyInputClearAndDiagram() {
		// Slope is missing, so calc shows the input-error toast and leaves velocity empty. On this
		// tab the diagram toggle is the dropdown view itself.
		type(tab.depthValue, "1", tab.bankSlopeValue, "1", tab.manningValue, "0.013");
		menu(racunalo, R.id.calc);
		assertEquals(racunalo.getString(R.string.inputerror), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(tab.velocityValue));

		menu(racunalo, R.id.clear);
		assertEquals("", text(tab.depthValue));

		tab.dropdown.performClick();
		assertEquals(View.VISIBLE, tab.dropdownImage.getVisibility());
		tab.dropdown.performClick();
		assertEquals(View.GONE, tab.dropdownImage.getVisibility());
	}
}
