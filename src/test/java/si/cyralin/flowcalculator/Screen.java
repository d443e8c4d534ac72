/*
 * Collects the user actions and the readbacks that the screen tests share. Every action that can
 * post work, such as the starts, tab, mode and menu, idles the main looper afterwards. That way
 * fragment transactions, dialogs and listeners have run when the caller asserts, while type does
 * not idle. hits reads the analytics hits back from the log.
 */
package si.cyralin.flowcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** What a user does on the app's screens, and what the tests read back. */
final class Screen {

	private Screen() {
	}

	static void idle() {
		// Runs every task now queued on the main looper, without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Racunalo startRacunalo() {
		Racunalo racunalo = Robolectric.buildActivity(Racunalo.class).setup().get();
		idle();
		return racunalo;
	}

	static void tab(Racunalo racunalo, int index) {
		// Selects the action bar tab, not the pager, so the tab listener is what moves the page.
		racunalo.getActionBar().getTabAt(index).select();
		idle();
	}

	static void mode(Spinner spinner, int position) {
		spinner.setSelection(position);
		idle();
	}

	static void menu(Activity activity, int id) {
		// Performs the item as if it were chosen from the options menu, so it reaches
		// onOptionsItemSelected.
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	/** Types the values into the fields, in pairs of field and text. */
	static void type(Object... fieldsAndTexts) {
		// An odd count throws on the missing text, and a field that is not an EditText fails the
		// cast.
		for (int i = 0; i < fieldsAndTexts.length; i += 2) {
			((EditText) fieldsAndTexts[i]).setText((String) fieldsAndTexts[i + 1]);
		}
	}

	static String text(EditText field) {
		return field.getText().toString();
	}

	/** The analytics hits written to the log so far. */
	static List<String> hits() {
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			// Only messages that begin with hit are counted; other Analytics log lines are
			// skipped.
			if (item.msg.startsWith("hit ")) {
				hits.add(item.msg);
			}
		}
		return hits;
	}

	/** The menu items the screens share: about opens its dialog, settings their screen, exit goes home. */
	static void checkAboutSettingsAndExit(FragmentActivity activity) {
		menu(activity, R.id.about);
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialogAbout") instanceof InfoFragment);
		menu(activity, R.id.nastavitve);
		// getNextStartedActivity removes the intent it returns, so each check reads the intent
		// from the item just chosen.
		assertEquals(Nastavitve.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		menu(activity, R.id.exit);
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}

	/** Up starts the main screen over the activities above it. */
	static void checkUp(Activity activity) {
		menu(activity, android.R.id.home);
		Intent up = shadowOf(activity).getNextStartedActivity();
		assertEquals(Glavna.class.getName(), up.getComponent().getClassName());
		// With CLEAR_TOP the main screen already in the task is brought forward and the activities
		// above it are finished.
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
