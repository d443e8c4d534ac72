package si.cyralin.flowcalculator;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

// Class representing individual Manning activity
public class Manning extends FragmentActivity {

	// Provide custom view for each activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manning); 
		
		
		// Track analytics
		Tracker tracker = Aplikacija.getTracker();
		// Set in onCreate, which always runs before onStart sends its hit. The tracker is
		// dereferenced without a null check, so this relies on Aplikacija.onCreate having set it.
		tracker.set("&cd", "Aktivnost Manning");
		
		// Set action bar up button
		ActionBar actionBar = getActionBar();
		// getActionBar() returns null when the theme has no action bar, so these calls need a
		// theme that provides one.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.transp_manning);
		
	}

	// Inflate menu 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.glavna, menu);
		return true;
	}


	// Handle menu item selection
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		Intent intent;
		
		switch(item.getItemId()){
		
		
		case android.R.id.home:
			// If user selects up button, point to main activity using Up navigation
			intent = new Intent(this, Glavna.class);
			
			// Clear the activities above the main activity
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Without CLEAR_TOP, a new Glavna would be stacked on top of this activity instead of
			// returning to the existing one.
			startActivity(intent);
			break;
			
		case R.id.about:
			// Show the about dialog
			FragmentManager fm = getSupportFragmentManager();
			InfoFragment dialog = new InfoFragment();
			dialog.show(fm, "dialogAbout");
			break;
			
		case R.id.nastavitve:
			// Show settings activity
			intent = new Intent(this, Nastavitve.class);
			startActivity(intent);
			break;
			
		case R.id.exit:
			// Go to the home screen and finish this activity
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// The home intent is started with NEW_TASK so it goes to the launcher's own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// Only this activity finishes. Others lower in the task stay, and the process keeps
			// running.
			finish();
			break;
		}
		// Returns true for every item, so unmatched ids are consumed here as well.
		return true;
	}
	
	
	@Override
	public void onStart(){
		super.onStart();

		// Send hit to Analytics
		Aplikacija.getTracker().send(MapBuilder.createAppView().build());
	}
	
	
	@Override
	public void onStop(){
		super.onStop();
		
	}
}
