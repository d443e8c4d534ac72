/*
 * Exercises the fourth calculator tab, a partly full circular pipe, around one known state. Radius
 * 0.6, depth 1, slope 0.004 and roughness 0.013 give velocity 2.484 and discharge 2.501. Each mode
 * takes four of these values and solves for the rest, and depth mode may find two depths or none.
 * Fields are filled with Screen.type and computed through the calc menu item, and results are read
 * back as text.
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
public class CircularPipeTest {

	Racunalo racunalo;
	ManningTabFragment tab;

	@Before
	public void openTab() {
		racunalo = Screen.startRacunalo();
		Screen.tab(racunalo, 3);
		tab = racunalo.fourthFragment;
	}

	@Test
	public void calcFillsGeometryVelocityAndDischarge() {
		// The expected values follow from a wet arc angle of 2·acos((0.6−1)/0.6) ≈ 263.6°, a top
		// width of 2·√(1·0.2) ≈ 0.894, an area of 0.18·(4.601 + 0.994) ≈ 1.007 and a wet perimeter
		// of 0.6·4.601 ≈ 2.761. The hydraulic radius of 0.365 then gives 0.365^(2/3)·√0.004/0.013
		// ≈ 2.484, and times the area 2.501.
		type(tab.radiusValue, "0.6", tab.depthValue, "1", tab.slopeValue, "0.004", tab.manningValue, "0.013");

		menu(racunalo, R.id.calc);

		assertEquals("264", text(tab.degreeValue));
		assertEquals("0.89", text(tab.topWidthValue));
		assertEquals("1.01", text(tab.areaValue));
		assertEquals("2.76", text(tab.perimeterValue));
		assertEquals("2.484", text(tab.velocityValue));
		assertEquals("2.501", text(tab.dischargeValue));
	}

	@Test
	public void eachModeSolvesForItsUnknown() {
		// Modes 1 to 4 solve slope from velocity, slope from discharge, roughness from velocity
		// and roughness from discharge; each is fed the known state, so it must give that state
		// back.
		mode(tab.modeSpinner, 1);
		type(tab.radiusValue, "0.6", tab.depthValue, "1", tab.manningValue, "0.013", tab.velocityValue, "2.4838");
		menu(racunalo, R.id.calc);
		assertEquals("0.00400", text(tab.slopeValue));
		assertEquals("2.501", text(tab.dischargeValue));

		mode(tab.modeSpinner, 2);
		type(tab.radiusValue, "0.6", tab.depthValue, "1", tab.manningValue, "0.013", tab.dischargeValue, "2.5014");
		menu(racunalo, R.id.calc);
		assertEquals("0.00400", text(tab.slopeValue));
		assertEquals("2.484", text(tab.velocityValue));

		mode(tab.modeSpinner, 3);
		type(tab.radiusValue, "0.6", tab.depthValue, "1", tab.slopeValue, "0.004", tab.velocityValue, "2.4838");
		menu(racunalo, R.id.calc);
		assertEquals("0.0130", text(tab.manningValue));
		assertEquals("2.501", text(tab.dischargeValue));

		mode(tab.modeSpinner, 4);
		type(tab.radiusValue, "0.6", tab.depthValue, "1", tab.slopeValue, "0.004", tab.dischargeValue, "2.5014");
		menu(racunalo, R.id.calc);
		assertEquals("0.0130", text(tab.manningValue));
		assertEquals("2.484", text(tab.velocityValue));
	}

	@Test
	public void depthSearchFindsOneOrTwoDepthsOrNone() {
		mode(tab.modeSpinner, 5);

		// The same formula gives about 2.47 for the full pipe at depth 1.2 and about 2.65 at its
		// peak just under full, so 2.55 is carried at two depths; the second shows in depthRow
		// with a toast.
		type(tab.radiusValue, "0.6", tab.slopeValue, "0.004", tab.manningValue, "0.013", tab.dischargeValue, "2.55");
		menu(racunalo, R.id.calc);
		assertEquals("1.025", text(tab.depthValue));
		assertEquals("1.192", text(tab.altDepthValue));
		assertEquals(View.VISIBLE, tab.depthRow.getVisibility());
		assertEquals(racunalo.getString(R.string.twoSolutions), ShadowToast.getTextOfLatestToast());

		// A small discharge has a single depth, and the row for the second depth hides again.
		type(tab.dischargeValue, "0.5");
		menu(racunalo, R.id.calc);
		assertEquals("0.366", text(tab.depthValue));
		assertEquals(View.GONE, tab.depthRow.getVisibility());

		menu(racunalo, R.id.clear);
		// 2.70 is above the peak of about 2.65, so no depth is found and the depth field stays
		// empty.
		type(tab.radiusValue, "0.6", tab.slopeValue, "0.004", tab.manningValue, "0.013", tab.dischargeValue, "2.70");
		menu(racunalo, R.id.calc);
		assertEquals(racunalo.getString(R.string.dischargeerror), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(tab.depthValue));
	}

	@Test
	public void depthAboveTheDiameterGivesTheRadiusError() {
		// 1.3 exceeds the diameter of 1.2, so no pipe geometry exists and nothing is computed.
		type(tab.radiusValue, "0.6", tab.depthValue, "1.3", tab.slopeValue, "0.004", tab.manningValue, "0.013");

		menu(racunalo, R.id.calc);

		assertEquals(racunalo.getString(R.string.radiuserror), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(tab.velocityValue));
	}

	@Test
	public void emptyOrUnreadableInputModesClearAndDiagram() {
		// The first calc has no roughness and the second an unreadable one; each gives a toast,
		// two in all, and velocity stays empty.
		type(tab.radiusValue, "0.6", tab.depthValue, "1", tab.slopeValue, "0.004");
		menu(racunalo, R.id.calc);
		type(tab.manningValue, ".");
		menu(racunalo, R.id.calc);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(racunalo.getString(R.string.inputerror), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(tab.velocityValue));

		// Choosing depth mode clears the fields, locks depth as an output and opens discharge as
		// an input.
		mode(tab.modeSpinner, 5);
		assertEquals("", text(tab.radiusValue));
		assertFalse(tab.depthValue.isEnabled());
		assertTrue(tab.dischargeValue.isEnabled());

		type(tab.radiusValue, "0.6");
		menu(racunalo, R.id.clear);
		assertEquals("", text(tab.radiusValue));

		// Each click on the diagram header switches the picture between shown and gone.
		tab.dropdownLayout.performClick();
		assertEquals(View.VISIBLE, tab.dropdownImageLayout.getVisibility());
		tab.dropdownLayout.performClick();
		assertEquals(View.GONE, tab.dropdownImageLayout.getVisibility());
	}
}
