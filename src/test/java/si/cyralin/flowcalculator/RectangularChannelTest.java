/*
 * Exercises the first calculator tab, a rectangular channel, around one known state. Width 2,
 * depth 1, slope 0.0004 and roughness 0.025 give velocity 0.504 and discharge 1.008. Each of the
 * five modes is fed three of these plus one result and must give the others back. Choosing a mode
 * clears and re-enables fields, and empty, unreadable or unsolvable input gives a toast and writes
 * nothing.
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
public class RectangularChannelTest {

	Racunalo racunalo;
	ChannelFlowFragment tab;

	@Before
	public void openTab() {
		racunalo = Screen.startRacunalo();
		tab = racunalo.firstFragment;
	}

	@Test
	public void calcFillsVelocityAndDischarge() {
		// Area is 2·1 = 2, the wet perimeter 2 + 2·1 = 4 and the hydraulic radius 0.5, so
		// 0.5^(2/3)·√0.0004/0.025 ≈ 0.630·0.02/0.025 = 0.504 and 0.504·2 = 1.008.
		type(tab.widthValue, "2", tab.depthValue, "1", tab.slopeValue, "0.0004", tab.manningValue, "0.025");

		menu(racunalo, R.id.calc);

		assertEquals("2.00", text(tab.areaValue));
		assertEquals("4.00", text(tab.perimeterValue));
		assertEquals("0.504", text(tab.velocityValue));
		assertEquals("1.008", text(tab.dischargeValue));

		// In the second case the area is 3.6, the perimeter 5.4 and the radius 0.667, so
		// 0.763·0.0447/0.015 ≈ 2.275 and 2.275·3.6 ≈ 8.191.
		type(tab.widthValue, "3", tab.depthValue, "1.2", tab.slopeValue, "0.002", tab.manningValue, "0.015");
		menu(racunalo, R.id.calc);
		assertEquals("2.275", text(tab.velocityValue));
		assertEquals("8.191", text(tab.dischargeValue));
	}

	@Test
	public void eachModeSolvesForItsUnknown() {
		// Mode 1 solves slope from velocity, 2 slope from discharge, 3 roughness from velocity, 4
		// roughness from discharge and 5 depth from discharge.
		mode(tab.selectionSpinner, 1);
		type(tab.widthValue, "2", tab.depthValue, "1", tab.manningValue, "0.025", tab.velocityValue, "0.504");
		menu(racunalo, R.id.calc);
		assertEquals("0.0004", text(tab.slopeValue));
		assertEquals("1.008", text(tab.dischargeValue));

		mode(tab.selectionSpinner, 2);
		type(tab.widthValue, "2", tab.depthValue, "1", tab.manningValue, "0.025", tab.dischargeValue, "1.008");
		menu(racunalo, R.id.calc);
		assertEquals("0.0004", text(tab.slopeValue));
		assertEquals("0.504", text(tab.velocityValue));

		mode(tab.selectionSpinner, 3);
		type(tab.widthValue, "2", tab.depthValue, "1", tab.slopeValue, "0.0004", tab.velocityValue, "0.504");
		menu(racunalo, R.id.calc);
		assertEquals("0.025", text(tab.manningValue));
		assertEquals("1.008", text(tab.dischargeValue));

		mode(tab.selectionSpinner, 4);
		type(tab.widthValue, "2", tab.depthValue, "1", tab.slopeValue, "0.0004", tab.dischargeValue, "1.008");
		menu(racunalo, R.id.calc);
		assertEquals("0.025", text(tab.manningValue));
		assertEquals("0.504", text(tab.velocityValue));

		mode(tab.selectionSpinner, 5);
		type(tab.widthValue, "2", tab.slopeValue, "0.0004", tab.manningValue, "0.025", tab.dischargeValue, "1.008");
		menu(racunalo, R.id.calc);
		// Depth mode also fills the derived fields, area and velocity, from the depth it finds.
		assertEquals("1.000", text(tab.depthValue));
		assertEquals("2.00", text(tab.areaValue));
		assertEquals("0.504", text(tab.velocityValue));
	}

	@Test
	public void choosingAModeClearsTheFieldsAndEnablesItsInputs() {
		// Values typed before a mode change must not survive it.
		type(tab.widthValue, "2", tab.depthValue, "1");

		mode(tab.selectionSpinner, 5);

		assertEquals("", text(tab.widthValue));
		assertEquals("", text(tab.depthValue));
		assertFalse(tab.depthValue.isEnabled());
		assertTrue(tab.dischargeValue.isEnabled());
		assertFalse(tab.velocityValue.isEnabled());
	}

	@Test
	public void emptyUnreadableOrUncomputableInputGivesTheToastAndComputesNothing() {
		// Three failing calcs give one toast each: a missing roughness, a lone dot, and depth mode
		// on a zero slope; velocity and area stay empty.
		type(tab.widthValue, "2", tab.depthValue, "1", tab.slopeValue, "0.0004");
		menu(racunalo, R.id.calc);
		type(tab.manningValue, ".");
		menu(racunalo, R.id.calc);
		// no depth carries any discharge on a zero slope
		mode(tab.selectionSpinner, 5);
		type(tab.widthValue, "2", tab.slopeValue, "0", tab.manningValue, "0.025", tab.dischargeValue, "1.008");
		menu(racunalo, R.id.calc);

		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(racunalo.getString(R.string.inputerror), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(tab.velocityValue));
		assertEquals("", text(tab.areaValue));
	}

	@Test
	public void clearEmptiesEveryFieldAndTheDiagramOpensAndCloses() {
		type(tab.widthValue, "2", tab.depthValue, "1", tab.slopeValue, "0.0004", tab.manningValue, "0.025");
		menu(racunalo, R.id.calc);

		// Clear empties inputs and results alike.
		menu(racunalo, R.id.clear);

		assertEquals("", text(tab.widthValue));
		assertEquals("", text(tab.dischargeValue));

		// The diagram header switches the picture on and off.
		tab.dropdownLayout.performClick();
		assertEquals(View.VISIBLE, tab.dropdownImageLayout.getVisibility());
		tab.dropdownLayout.performClick();
		assertEquals(View.GONE, tab.dropdownImageLayout.getVisibility());
	}
}
