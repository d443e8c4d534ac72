package si.cyralin.flowcalculator;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.a.a.a.ak;
import com.google.a.a.a.ay;

public class Aplikacija extends Application {
	
	// Reference to Google Analytics tracker
	private static ay tracker;
	// Reference to Google Analytics
	private static ak analytics;

		
	/**
	 * Returns null until initAnalytics has run in onCreate. Android creates the Application before
	 * any activity, so activities can call this without a null check.
	 */
	public static ay getTracker(){
		return tracker;
	}
	
	
	public static ak getAnalytics(){
		return analytics;
	}	
	private void initAnalytics(){
		// Get the instance of Google analytics
		analytics = ak.a(this);
		
		// Get shared preferences, from settings
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// An unset preference reads as true, so the first branch runs until the user turns the
		// setting off.
		boolean googleAnalytics = settings.getBoolean("google_analytics", true);
		if(googleAnalytics){
			// Analytics enabled in settings
			analytics.a(false);
		}else{
			// Analytics disabled in settings
			analytics.a(true);
		}
		tracker = analytics.a("UA-XXXXXXXX-X");
	}
	
	
	@Override
	public void onCreate(){
		super.onCreate();
		// Must run here so the static fields are set before any activity's onCreate reads them.
		initAnalytics();
	}
	
	
}
