/*
 * Drives the Racunalo's ViewPager from its action bar tabs: selecting a tab moves the pager to the
 * page at the tab's position, while unselecting or reselecting a tab does nothing.
 */
package si.cyralin.flowcalculator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;

public class TabSwitchListener implements ActionBar.TabListener {

    private final Activity activity;
    @SuppressWarnings("rawtypes")
    private final Class fragmentClass;
    private final String tag;

    public TabSwitchListener(Activity activity, String tag, @SuppressWarnings("rawtypes") Class fragmentClass) {
        this.activity = activity;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
    }

    @Override
    public void onTabSelected(android.app.ActionBar.Tab tab, FragmentTransaction ft) {

        // The Racunalo's pager must be set before any tab is selected, and tab positions must equal
        // page positions.
        ((Racunalo) activity).pager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(android.app.ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(android.app.ActionBar.Tab tab, FragmentTransaction ft) {

    }
}
