package si.cyralin.flowcalculator;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.google.analytics.tracking.android.MapBuilder;

// Class representing Activity where user can modify some preferences
public class Nastavitve extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nastavitve);
		
		// Track analytics
		Aplikacija.getTracker().set("&cd", "Aktivnost Nastavitve");
		
		// Set the up button
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_action_settings);
		
		// Set the proper fragment in activity view
		SettingsFragment fragment = (SettingsFragment)getFragmentManager().findFragmentByTag("nastavitve");
		// After a configuration change the framework restores the fragment under the "nastavitve"
		// tag. Adding only when it is missing avoids a second copy.
		if(fragment == null){
			// Placed in android.R.id.content, the root content container, over the views from
			// activity_nastavitve.
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment(), "nastavitve").commit();
		}
	}
	
	
    // Handle item selection
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		Intent intent;
		
		switch(item.getItemId()){
		
		case android.R.id.home:
			// If user selects up button, point to main activity using Up navigation
			intent = new Intent(this, Glavna.class);
			
			// Clear the activities above the main activity
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		// Returns true for every item, including ids that are not handled.
		return true;
	}
	
	
	@Override
	public void onStart(){
		super.onStart();

		// Send hit to Analytics
		Aplikacija.getTracker().send(MapBuilder.createAppView().build());	
	}
}
