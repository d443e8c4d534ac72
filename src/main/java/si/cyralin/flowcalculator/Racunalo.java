package si.cyralin.flowcalculator;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

// Class representing Activity where actual calculations are performed, this activity is called when user selects one particular calculator
public class Racunalo extends FragmentActivity {
	// Views for action bar tabs and Switch for changing units on calculator
	ActionBar actionBar;
	Switch unitsSwitch;
	
	// Fragments that are in fact separate calculators
	ChannelFlowFragment firstFragment;
	DveFragment secondFragment;
	TriangularChannelFragment thirdFragment;
	ManningTabFragment fourthFragment;
	// The same fragments as the units switch reaches them, one per tab
	SelectionCallback unitsCallbackOne;
	PositionCallback unitsCallbackTwo;
	IndexCallback unitsCallbackThree;
	NavigationCallback unitsCallbackFour;
	// The pager of this activity, which the tab listeners move
	ViewPager pager;

	LinearLayout containerLayout;
	
	// Local preference object
	SharedPreferences preferences;
	

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.racunalo);
		
		// Track analytics
		Tracker tracker = Aplikacija.getTracker();
		tracker.set("&cd", "Aktivnost Računalo");
		
		containerLayout = (LinearLayout) findViewById(R.id.racunalo);
		firstFragment = new ChannelFlowFragment();
		secondFragment = new DveFragment();
		thirdFragment = new TriangularChannelFragment();
		fourthFragment = new ManningTabFragment();
		unitsCallbackOne = firstFragment;
		unitsCallbackTwo = secondFragment;
		unitsCallbackThree = thirdFragment;
		unitsCallbackFour = fourthFragment;

		// Prepare the pager that holds our custom fragments and set the listener
		FragmentListAdapter adapter = new FragmentListAdapter(this, getSupportFragmentManager());
		// The order of addFragment sets the page indexes 0 to 3. It must match the tab order below
		// and the index switches for clear and calc.
		adapter.addFragment(firstFragment);
		adapter.addFragment(secondFragment);
		adapter.addFragment(thirdFragment);
		adapter.addFragment(fourthFragment);
		
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// Keeps two pages on each side alive. On page 0, pages 1 and 2 are kept and page 3 is
		// destroyed; from page 1 or 2, all four stay.
		pager.setOffscreenPageLimit(2);
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new UnitsPageListener(this));
		
		/**********************************************************************/
		/************* Prepare action (navigation) bar ************************/
		/**********************************************************************/
		// First get the action bar
		actionBar = getActionBar();
		
		// Hide the original title
		actionBar.setDisplayShowTitleEnabled(false);
		
		// Enable the up navigation button
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.transp_racunalo);
		
		// Set the navigation mode to tab
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Prepare all tabs for action bar
		ActionBar.Tab firstTab = actionBar.newTab()
				.setIcon(R.drawable.tab_1)
				.setTabListener(new TabSwitchListener(this, "tabone", ChannelFlowFragment.class));
		ActionBar.Tab secondTab = actionBar.newTab()
				.setIcon(R.drawable.tab_2)
				.setTabListener(new TabSwitchListener(this, "tabtwo", DveFragment.class));
		ActionBar.Tab thirdTab = actionBar.newTab()
				.setIcon(R.drawable.tab_3)
				.setTabListener(new TabSwitchListener(this, "tabthree", TriangularChannelFragment.class));
		ActionBar.Tab fourthTab = actionBar.newTab()
				.setIcon(R.drawable.tab_4)
				.setTabListener(new TabSwitchListener(this, "tabfour", ManningTabFragment.class));
		
		// Add the tabs to action bar
		actionBar.addTab(firstTab);
		actionBar.addTab(secondTab);
		actionBar.addTab(thirdTab);
		actionBar.addTab(fourthTab);
		
	}
	
	
	// Inflate the menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.racunalo, menu);
	    
	    // Get the switch that is inside of the menu
	    unitsSwitch = (Switch) menu.findItem(R.id.switchId).getActionView().findViewById(R.id.switchForActionBar);
	    
	    // Initialize the switch from the stored units setting
	    preferences = getPreferences(Context.MODE_PRIVATE);
	    boolean units = preferences.getBoolean("unitsOne", false);
	    
	    // Either way the switch takes the stored value, which is false when nothing has been saved
	    // yet.
	    if(units)
	    	unitsSwitch.setChecked(units);
	    else
	    	unitsSwitch.setChecked(units);
	    
	    // The listener is attached after setChecked, so restoring the stored value does not fire
	    // UnitCheckedListener.
	    unitsSwitch.setOnCheckedChangeListener(new UnitCheckedListener(this));
	    return true;
	}
	
	
    // Handle menu item selection
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		FragmentManager fm;			// Fragment manager used to show dialogs
		
		Intent intent;
		
		switch(item.getItemId()){
		
		case android.R.id.home:
			// If user selects up button, point to main activity using Up navigation
			intent = new Intent(this, Glavna.class);
			
			// Clear the activities above the main activity
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
			
		case R.id.about:
			// Show the about dialog
			fm = getSupportFragmentManager();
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
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;
			
			
		case R.id.convert:
			fm = getSupportFragmentManager();
			ConverterDialogFragment convertDialog = new ConverterDialogFragment();
			convertDialog.show(fm, "dialogConvert");
			break;
			
		case R.id.clear:
			// Clear the calculator on the selected tab
			switch(actionBar.getSelectedNavigationIndex()){
			case 0:
				firstFragment.hide();
				break;
			case 1:
				secondFragment.hide();
				break;
			case 2:
				thirdFragment.hide();
				break;
			case 3:
				fourthFragment.hide();
				break;
			}
			break;
			
		case R.id.calc:
			// Calculate on the selected tab
			switch(actionBar.getSelectedNavigationIndex()){
			case 0:
				firstFragment.show();
				break;
			case 1:
				secondFragment.show();
				break;
			case 2:
				thirdFragment.show();
				break;
			case 3:
				fourthFragment.show();
				break;
			}
			break;
			
		case R.id.howto:
			fm = getSupportFragmentManager();
			HowToDialog howto = new HowToDialog();
			howto.show(fm, "dialogHow");
			break;
		}
		return true;
	}
	
	
	@Override
	public void onResume(){
		super.onResume();

		// Check if it is users first visit of this Calculator
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		// The missing key reads as true, so the dialog opens on the first resume after install or
		// after a data clear.
		if(preferences.getBoolean("firstTime", true) == true){
			// Open desired dialog
			FragmentManager fm = getSupportFragmentManager();
			HowToDialog dialog = new HowToDialog();
			dialog.show(fm, "dialogHow");
			
			// Modify preferences to portray that we showed dialog already and it will not show again unless the user clears application data
			preferences.edit().putBoolean("firstTime", false).commit();
		}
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
