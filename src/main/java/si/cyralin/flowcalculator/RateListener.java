/*
 * Handles the three buttons of the dialog asking the user to rate the app. Every button sends an
 * analytics event labelled with the choice, and only the positive one then calls
 * Glavna.openStorePage.
 */
package si.cyralin.flowcalculator;

import android.content.DialogInterface;

import com.google.analytics.tracking.android.MapBuilder;

class RateListener implements DialogInterface.OnClickListener {
	final Glavna glavna;

	RateListener(Glavna glavna) {
		this.glavna = glavna;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:

			glavna.tracker.send(MapBuilder
				.createEvent("rate me dialog", "2a - želite oceniti app", "da", null)
				.build());
			glavna.openStorePage();

			break;
		case DialogInterface.BUTTON_NEUTRAL:

			// "Later" only records the choice; nothing here schedules another prompt.
			glavna.tracker.send(MapBuilder.createEvent("rate me dialog", "2a - želite oceniti app",
				"kasneje", null).build());

			break;
		case DialogInterface.BUTTON_NEGATIVE:
			glavna.tracker.send(MapBuilder.createEvent("rate me dialog", "2a - želite oceniti app", "ne",
				null).build());
			break;
		}
	}
}
