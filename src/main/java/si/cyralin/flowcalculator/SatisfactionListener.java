/*
 * Handles the yes or no answer to the satisfaction question. The answer is sent as an analytics
 * event, then yes calls Glavna.askToRate and no calls Glavna.askForFeedback.
 */
package si.cyralin.flowcalculator;

import android.content.DialogInterface;

import com.google.analytics.tracking.android.MapBuilder;

class SatisfactionListener implements DialogInterface.OnClickListener {
	final Glavna glavna;

	SatisfactionListener(Glavna glavna) {
		this.glavna = glavna;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Other buttons send nothing and ask nothing further.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:

			glavna.tracker.send(MapBuilder.createEvent("rate me dialog", "1 - zadovoljni z appom", "da", null)
				.build());
			glavna.askToRate();

			break;
		case DialogInterface.BUTTON_NEGATIVE:

			glavna.tracker.send(MapBuilder.createEvent("rate me dialog", "1 - zadovoljni z appom", "ne", null)
				.build());
			glavna.askForFeedback();
			break;
		}
	}
}
