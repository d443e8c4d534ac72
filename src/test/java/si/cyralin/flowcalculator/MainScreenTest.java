/*
 * Checks the start screen's buttons and menu, and every answer path of the rating questions asked
 * on the third creation. The helpers build and idle a Glavna, press a button of the latest alert
 * dialog, and read the last analytics hit. Creations within one test share the activity's stored
 * counter, so the tests count starts to reach the third.
 */
package si.cyralin.flowcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static si.cyralin.flowcalculator.Screen.hits;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Idling after setup lets work posted during creation run before the caller asserts.
	 */
	static Glavna start() {
		Glavna glavna = Robolectric.buildActivity(Glavna.class).setup().get();
		Screen.idle();
		return glavna;
	}

	static void answer(int button) {
		// Takes a DialogInterface button constant; the click runs the dialog's listener, and the
		// idle lets the next dialog or activity start.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Screen.idle();
	}

	static String lastHit() {
		List<String> hits = hits();
		// Throws when no hit was logged, so callers use it only after a start.
		return hits.get(hits.size() - 1);
	}

	@Test
	public void buttonsOpenTheCalculatorsAndTheManningScreenAndTheMenuActs() {
		Glavna glavna = start();
		assertTrue(lastHit().contains("&cd=Aktivnost Glavna") && lastHit().contains("&t=appview"));

		glavna.findViewById(R.id.openRacunalo).performClick();
		assertEquals(Racunalo.class.getName(), shadowOf(glavna).getNextStartedActivity().getComponent().getClassName());
		glavna.findViewById(R.id.openManning).performClick();
		assertEquals(Manning.class.getName(), shadowOf(glavna).getNextStartedActivity().getComponent().getClassName());

		Screen.checkAboutSettingsAndExit(glavna);
	}

	@Test
	public void satisfiedUserIsAskedToRateAndYesOpensTheStorePage() {
		start();
		start();
		// There is no dialog after two starts, the third brings question 1, and a fourth leaves
		// that same dialog as the latest, so the questions come only once.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Glavna third = start();
		AlertDialog question1 = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(third.getString(R.string.rate_question_1), shadowOf(question1).getMessage().toString());
		start();
		assertSame(question1, ShadowAlertDialog.getLatestAlertDialog());

		answer(DialogInterface.BUTTON_POSITIVE);
		// Hits carry the question label in &ea and the answer in &el: da for the positive button,
		// ne for the negative and kasneje for the neutral.
		assertTrue(lastHit().contains("&ea=1 - zadovoljni z appom") && lastHit().contains("&el=da"));
		AlertDialog question2a = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(third.getString(R.string.rate_question_2a), shadowOf(question2a).getMessage().toString());

		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(lastHit().contains("&ea=2a - želite oceniti app") && lastHit().contains("&el=da"));
		Intent store = shadowOf(third).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The expected address is built from the package name, so renaming the package changes it.
		assertEquals("market://details?id=si.cyralin.flowcalculator", store.getDataString());
	}

	@Test
	public void laterAndNoOnTheRatingQuestionOnlyLog() {
		start();
		start();
		Glavna third = start();
		answer(DialogInterface.BUTTON_POSITIVE);
		AlertDialog question2a = ShadowAlertDialog.getLatestAlertDialog();

		// Later only logs; showing the same question again and answering no also only logs, with
		// no activity started and no new dialog.
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(lastHit().contains("&el=kasneje"));
		question2a.show();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(lastHit().contains("&ea=2a - želite oceniti app") && lastHit().contains("&el=ne"));
		assertNull(shadowOf(third).getNextStartedActivity());
		assertSame(question2a, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unsatisfiedUserIsAskedForCommentsAndYesWritesTheMail() {
		start();
		start();
		Glavna third = start();

		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(lastHit().contains("&ea=1 - zadovoljni z appom") && lastHit().contains("&el=ne"));
		AlertDialog question2b = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(third.getString(R.string.rate_question_2b), shadowOf(question2b).getMessage().toString());

		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(lastHit().contains("&ea=2b - pošlji pripombe") && lastHit().contains("&el=da"));
		// Yes on question 2b starts the same mail intent as the about dialog, with the mailhead
		// subject.
		Intent mail = shadowOf(third).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:developer@mail.example", mail.getDataString());
		assertEquals(third.getString(R.string.mailhead), mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// The dialog is shown again so the negative path can be checked on it; that answer logs ne
		// and starts nothing.
		question2b.show();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(lastHit().contains("&ea=2b - pošlji pripombe") && lastHit().contains("&el=ne"));
		assertNull(shadowOf(third).getNextStartedActivity());
	}
}
