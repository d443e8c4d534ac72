package si.cyralin.flowcalculator;

import android.content.DialogInterface;

import com.google.a.a.a.aq;

class FeedbackListener implements DialogInterface.OnClickListener {
	final Glavna glavna;

	FeedbackListener(Glavna glavna) {
		this.glavna = glavna;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Logs yes or no under one action string; any other button code records nothing.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:

			glavna.tracker.a(aq.a("rate me dialog", "2b - pošlji pripombe", "da", null)
				.a());
			glavna.sendFeedback();

			break;
		case DialogInterface.BUTTON_NEGATIVE:

			glavna.tracker.a(aq.a("rate me dialog", "2b - pošlji pripombe", "ne", null)
				.a());
			break;
		}
	}
}
