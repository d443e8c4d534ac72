/*
 * Builds a dialog with no title and a transparent background that pages through five how-to
 * slides, each a title string with an icon. The arrays go to IntroPagerAdapter, and a
 * CirclePageIndicator bound to the same ViewPager marks the current slide.
 */
package si.cyralin.flowcalculator;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.viewpagerindicator.CirclePageIndicator;

public class HowToDialog extends android.support.v4.app.DialogFragment {

	ViewPager pager;
	android.support.v4.view.PagerAdapter adapter;
	CirclePageIndicator indicator;
	String[] titles;
	int[] icons;

	public HowToDialog() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// The no-title feature is requested before setContentView, since Android requires window
		// features to be set before content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_howto_slide);

		// make dialog background transparent
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The two arrays are listed in the same order, with one title and one icon per slide.
		titles = new String[] { getResources().getString(R.string.how_to_1),
				getResources().getString(R.string.how_to_2), getResources().getString(R.string.how_to_3),
				getResources().getString(R.string.how_to_4), getResources().getString(R.string.how_to_5) };

		icons = new int[] { R.drawable.how_to_1, R.drawable.how_to_2,
				R.drawable.how_to_3, R.drawable.how_to_4, R.drawable.how_to_5 };

		pager = (ViewPager) dialog.findViewById(R.id.pager);
		adapter = new IntroPagerAdapter(getActivity(), titles, icons);
		pager.setAdapter(adapter);

		indicator = (CirclePageIndicator) dialog.findViewById(R.id.indicator);

		indicator.setFillColor(Color.rgb(255, 187, 51));
		float density = getActivity().getResources().getDisplayMetrics().density;

		// scale the indicator circles with the screen density
		if (density >= 3) {
			indicator.setRadius(15.0f);
		} else if (density >= 2.0f) {
			indicator.setRadius(11.0f);
		} else if (density >= 1.5f) {
			indicator.setRadius(7.0f);
		} else if (density >= 1) {
			indicator.setRadius(5.0f);
		} else {
			indicator.setRadius(5.0f);
		}

		indicator.setSnap(true);
		indicator.setStrokeColor(Color.rgb(200, 200, 200));
		indicator.setStrokeWidth(1.0f);
		indicator.setViewPager(pager);

		return dialog;

	}

}
