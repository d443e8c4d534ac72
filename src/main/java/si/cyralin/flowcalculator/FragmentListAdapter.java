/*
 * Backs a ViewPager with a list of fragments that grows at runtime; a page position is a list
 * index, and the page count is the list size.
 */
package si.cyralin.flowcalculator;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;
    final Racunalo calculator;

    public FragmentListAdapter(Racunalo racunalo, android.support.v4.app.FragmentManager fm) {
        super(fm);
        calculator = racunalo;
        fragments = new ArrayList<Fragment>();
    }

    @Override
    public Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException if the position is past the fragments added so far.
        return fragments.get(position);
    }

    /**
     * Each add updates the count returned by getCount().
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
