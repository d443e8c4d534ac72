/*
 * Supplies ViewPager pages, each inflated from gradnik_strani_sl and showing one title with its
 * image. titles and imageIds are parallel arrays indexed by page position.
 */
package si.cyralin.flowcalculator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IntroPagerAdapter extends PagerAdapter
{
	Context context;
	LayoutInflater inflater;
	String[] titles;
	/**
	 * Must have at least as many entries as titles, because getCount uses titles.length and
	 * instantiateItem indexes both arrays with the same position.
	 */
	int[] imageIds;
	
	
	public IntroPagerAdapter(Context context, String[] titles, int[] icons)
	{
		this.context = context;
		this.titles = titles;
		this.imageIds = icons;
	}
	
	@Override
	public int getCount()
	{
		return titles.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj)
	{
		// The page root inflated from gradnik_strani_sl must be a LinearLayout, or the cast in
		// destroyItem throws ClassCastException.
		return view == obj;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int positon)
	{
		View itemView;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the view joins the pager only once, through the explicit
        // addView call that follows.
        itemView = inflater.inflate(R.layout.gradnik_strani_sl, container, false);
        TextView txtView = (TextView) itemView.findViewById(R.id.textView1);
        txtView.setText(titles[positon]);
        ImageView imgView = (ImageView) itemView.findViewById(R.id.imageView1);
        imgView.setImageResource(imageIds[positon]);
        
        ((ViewPager) container).addView(itemView);
		// The page view itself is the key object, which isViewFromObject matches by identity.
		return itemView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object instanceOfObj)
	{
		((ViewPager) container).removeView((LinearLayout) instanceOfObj);
	}
}
