package si.cyralin.flowcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Racunalo startRacunalo() {
		Racunalo racunalo = Robolectric.buildActivity(Racunalo.class).setup().get();
		idle();
		return racunalo;
	}

	static void tab(Racunalo racunalo, int index) {
		racunalo.getActionBar().getTabAt(index).select();
		idle();
	}

	static void mode(Spinner spinner, int position) {
		spinner.setSelection(position);
		idle();
	}

	static void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	/** Types the values into the fields, in pairs of field and text. */
	static void type(Object... fieldsAndTexts) {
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
			if (item.msg.startsWith("hit ")) {
				hits.add(item.msg);
			}
		}
		return hits;
	}
}
