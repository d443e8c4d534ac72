package si.cyralin.flowcalculator;

import android.content.DialogInterface;

import com.google.a.a.a.aq;

class RateListener implements DialogInterface.OnClickListener {
	final Glavna glavna;

	RateListener(Glavna glavna) {
		this.glavna = glavna;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Three answers share the same first two strings; only the third string records the
		// button, and unknown codes are ignored.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:

			glavna.tracker.a(aq
				.a("rate me dialog", "2a - želite oceniti app", "da", null)
				.a());
			glavna.openStorePage();

			break;
		case DialogInterface.BUTTON_NEUTRAL:

			glavna.tracker.a(aq.a("rate me dialog", "2a - želite oceniti app",
				"kasneje", null).a());

			break;
		case DialogInterface.BUTTON_NEGATIVE:
			glavna.tracker.a(aq.a("rate me dialog", "2a - želite oceniti app", "ne",
				null).a());
			break;
		}
	}
}
