/*
 * Runs the app's start screen, where two buttons start the calculator and Manning activities and
 * the options menu opens the about dialog, opens the settings screen or leaves for the home
 * screen. Every start sends a screen view hit through the shared tracker. A launch counter kept in
 * this activity's private preferences starts a chain of yes or no dialogs on exactly the third
 * creation. The tests show that the listeners built in askSatisfaction, askToRate and
 * askForFeedback log each answer and lead to the next question, the store page or the mail. The
 * tracker must be set in onCreate before onStart uses it.
 */
package si.cyralin.flowcalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

// Class representing the main activity, from which the user opens the calculators or the Manning screen
public class Glavna extends FragmentActivity implements View.OnClickListener {

	// Tracker that the rate me dialog listeners log their answers with
	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_glavna);

		// Track analytics
		tracker = Aplikacija.getTracker();
		// The screen name set here goes with every later hit from this tracker, and the tests look
		// for it in the view hit sent from onStart.
		tracker.set("&cd", "Aktivnost Glavna");

		findViewById(R.id.openRacunalo).setOnClickListener(this);
		findViewById(R.id.openManning).setOnClickListener(this);

		// Count the creations of this activity; the rate me questions come once, on the third
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		// A missing key counts as zero, so the first creation stores 1 and each later creation
		// stores one more.
		int created = preferences.getInt("created", 0) + 1;
		// commit writes synchronously, so the next creation already reads the new count.
		preferences.edit().putInt("created", created).commit();
		// The test is equality, not at least, so the questions appear once: the fourth and later
		// creations skip them, as the main screen test checks.
		if (created == 3)
			askSatisfaction();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.openRacunalo:
			startActivity(new Intent(this, Racunalo.class));
			break;
		case R.id.openManning:
			startActivity(new Intent(this, Manning.class));
			break;
		}
	}

	// A yes or no question, whose answers the listener logs and leads on from
	private AlertDialog.Builder question(int message, DialogInterface.OnClickListener listener) {
		// Both buttons share one listener, which must tell the answers apart by the button it is
		// passed.
		return new AlertDialog.Builder(this).setMessage(message)
			.setPositiveButton(R.string.yes, listener)
			.setNegativeButton(R.string.no, listener);
	}

	// Question 1, answered by SatisfactionListener
	void askSatisfaction() {
		question(R.string.rate_question_1, new SatisfactionListener(this)).show();
	}

	// Question 2a, after a satisfied answer, answered by RateListener; it may also be answered later
	void askToRate() {
		RateListener listener = new RateListener(this);
		// The neutral button goes to the same listener, so that listener also receives the later
		// answer; the tests show that this answer only logs.
		question(R.string.rate_question_2a, listener).setNeutralButton(R.string.later, listener).show();
	}

	// Question 2b, after an unsatisfied answer, answered by FeedbackListener
	void askForFeedback() {
		question(R.string.rate_question_2b, new FeedbackListener(this)).show();
	}

	// Open the store page of this app
	void openStorePage() {
		// The market scheme with the running package name opens the store on this app's own entry.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	// Write the comments in the same mail as the about screen sends
	void sendFeedback() {
		EmailClickListener.sendMail(this);
	}

	// Inflate menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.glavna, menu);
		return true;
	}

	// Handle menu item selection
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;

		switch (item.getItemId()) {

		case R.id.about:
			// Show the about dialog
			new InfoFragment().show(getSupportFragmentManager(), "dialogAbout");
			break;

		case R.id.nastavitve:
			// Show settings activity
			startActivity(new Intent(this, Nastavitve.class));
			break;

		case R.id.exit:
			// Go to the home screen and finish this activity
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;
		}
		// Returns true for every item, including ids not listed, so selection never falls through
		// to the superclass.
		return true;
	}

	@Override
	public void onStart() {
		// The view hit is sent on every start, so coming back from another screen sends one more
		// hit, not just the first creation.
		super.onStart();

		// Send hit to Analytics
		tracker.send(MapBuilder.createAppView().build());
	}
}
