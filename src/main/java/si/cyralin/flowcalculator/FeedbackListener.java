/*
 * Handles the buttons of the dialog asking for feedback. Yes and no are each sent as an analytics
 * event, and yes then calls Glavna.sendFeedback.
 */
package si.cyralin.flowcalculator;

import android.content.DialogInterface;

import com.google.analytics.tracking.android.MapBuilder;

class FeedbackListener implements DialogInterface.OnClickListener {
	final Glavna glavna;

	FeedbackListener(Glavna glavna) {
		this.glavna = glavna;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Any other button, such as neutral, sends nothing and does nothing.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:

			glavna.tracker.send(MapBuilder.createEvent("rate me dialog", "2b - pošlji pripombe", "da", null)
				.build());
			glavna.sendFeedback();

			break;
		case DialogInterface.BUTTON_NEGATIVE:

			glavna.tracker.send(MapBuilder.createEvent("rate me dialog", "2b - pošlji pripombe", "ne", null)
				.build());
			break;
		}
	}
}
