/*
 * Opens a fixed social page address through the owning InfoFragment each time the view is clicked.
 */
package si.cyralin.flowcalculator;

import android.view.View;

class TwitterClickListener implements View.OnClickListener
{
	final InfoFragment parent;

	TwitterClickListener(InfoFragment parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(View v)
	{
		parent.openPage("https://twitter.com/");
	}
}
