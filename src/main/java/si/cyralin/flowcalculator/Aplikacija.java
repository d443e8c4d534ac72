package si.cyralin.flowcalculator;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class Aplikacija extends Application {
	
	// Reference to Google Analytics tracker
	private static Tracker tracker;
	// Reference to Google Analytics
	private static GoogleAnalytics analytics;

		
	/**
	 * Returns null until initAnalytics has run in onCreate. Android creates the Application before
	 * any activity, so activities can call this without a null check.
	 */
	public static Tracker getTracker(){
		return tracker;
	}
	
	
	public static GoogleAnalytics getAnalytics(){
		return analytics;
	}	
	private void initAnalytics(){
		// Get the instance of Google analytics
		analytics = GoogleAnalytics.getInstance(this);
		
		// Get shared preferences, from settings
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// An unset preference reads as true, so the first branch runs until the user turns the
		// setting off.
		boolean googleAnalytics = settings.getBoolean("google_analytics", true);
		if(googleAnalytics){
			// Analytics enabled in settings
			analytics.setAppOptOut(false);
		}else{
			// Analytics disabled in settings
			analytics.setAppOptOut(true);
		}
		tracker = analytics.getTracker("UA-XXXXXXXX-X");
	}
	
	
	@Override
	public void onCreate(){
		super.onCreate();
		// Must run here so the static fields are set before any activity's onCreate reads them.
		initAnalytics();
	}
	
	
}
