/*
 * Drives the about dialog, the settings screen and the Manning screen under Robolectric and checks
 * the intents, toasts and analytics hits they produce. Each test builds activities through
 * MainScreenTest.start or Robolectric.buildActivity. It then reads the results from the shadows:
 * the next started activity, the latest toast, and the hits that Screen.hits gathers from the log.
 * The settings tests need the analytics preference to be read both while the app runs and when the
 * application is created.
 */
package si.cyralin.flowcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static si.cyralin.flowcalculator.Screen.hits;
import static si.cyralin.flowcalculator.Screen.menu;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutSettingsManningTest {

	/**
	 * Clicks the about item and fetches the dialog by the dialogAbout tag Glavna shows it under;
	 * Screen.menu idles the looper so the fragment is attached first.
	 */
	static InfoFragment openAbout(Glavna glavna) {
		menu(glavna, R.id.about);
		return (InfoFragment) glavna.getSupportFragmentManager().findFragmentByTag("dialogAbout");
	}

	@Test
	public void aboutSendsTheMailAndOpensThePages() {
		Glavna glavna = MainScreenTest.start();
		InfoFragment about = openAbout(glavna);

		// The dialog's views live in its own window, not the activity's, so they are found through
		// getDialog.
		about.getDialog().findViewById(R.id.send_mail).performClick();
		Intent mail = shadowOf(glavna).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:developer@mail.example", mail.getDataString());

		about.getDialog().findViewById(R.id.open_fb).performClick();
		Intent facebook = shadowOf(glavna).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertTrue(facebook.getData().getHost().endsWith("facebook.com"));

		about.getDialog().findViewById(R.id.open_tw).performClick();
		assertTrue(shadowOf(glavna).getNextStartedActivity().getData().getHost().endsWith("twitter.com"));
	}

	@Test
	public void withoutANetworkThePagesGiveTheToastAndNoIntent() {
		Glavna glavna = MainScreenTest.start();
		// A null active network means no connection, so the links must toast noconnection and
		// start nothing.
		shadowOf((ConnectivityManager) glavna.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		InfoFragment about = openAbout(glavna);

		about.getDialog().findViewById(R.id.open_fb).performClick();
		assertNull(shadowOf(glavna).getNextStartedActivity());
		assertEquals(glavna.getString(R.string.noconnection), ShadowToast.getTextOfLatestToast());

		// The reset makes the next assertion read the toast from the second click, not the one
		// left by the first.
		ShadowToast.reset();
		about.getDialog().findViewById(R.id.open_tw).performClick();
		assertNull(shadowOf(glavna).getNextStartedActivity());
		assertEquals(glavna.getString(R.string.noconnection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSettingOptsAnalyticsOutAndBackInAndUpGoesToTheMainScreen() {
		Nastavitve nastavitve = Robolectric.buildActivity(Nastavitve.class).setup().get();
		SettingsFragment settings = (SettingsFragment) nastavitve.getFragmentManager().findFragmentByTag("nastavitve");
		CheckBoxPreference analytics = (CheckBoxPreference) settings.findPreference("google_analytics");
		assertTrue(analytics.isChecked());
		System.gc();
		System.runFinalization();

		analytics.setChecked(false);
		// The hit count is taken after opting out, and a new Manning screen, which sends a view
		// hit when analytics is on, must leave it unchanged.
		int sent = hits().size();
		Robolectric.buildActivity(Manning.class).setup();
		assertEquals(sent, hits().size());

		analytics.setChecked(true);
		Robolectric.buildActivity(Manning.class).setup();
		// Checking the box again takes effect at once: the next Manning screen adds exactly one
		// hit.
		assertEquals(sent + 1, hits().size());

		Screen.checkUp(nastavitve);
	}

	@Test
	public void theNextStartReadsTheStoredSetting() {
		Aplikacija aplikacija = (Aplikacija) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(aplikacija).edit().putBoolean("google_analytics", false).commit();

		// The stored false is read when the application's onCreate runs, so onCreate is called
		// again here before the main screen starts.
		aplikacija.onCreate();
		MainScreenTest.start();

		// No hit at all is logged, not even the view hit the main screen sends from onStart.
		assertTrue(hits().isEmpty());
	}

	@Test
	public void manningScreenShowsTheTableAndItsMenuActs() {
		Manning manning = Robolectric.buildActivity(Manning.class).setup().get();
		ArrayList<View> table = new ArrayList<View>();
		// Finds the table by one of its row texts anywhere in the window.
		manning.getWindow().getDecorView().findViewsWithText(table, "Finished concrete", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(table.get(0).isShown());
		// The last hit names the Manning screen, so the view hit came from this activity and not
		// from an earlier one.
		assertTrue(hits().get(hits().size() - 1).contains("&cd=Aktivnost Manning"));

		Screen.checkUp(manning);
		Screen.checkAboutSettingsAndExit(manning);
	}
}
