/*
 * Opens a fixed social page address through the InfoFragment that owns the clicked view, on every
 * click.
 */
package si.cyralin.flowcalculator;

import android.view.View;

class FacebookClickListener implements View.OnClickListener
{
	final InfoFragment parent;

	FacebookClickListener(InfoFragment parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(View v)
	{
		parent.openPage("https://www.facebook.com/");
	}
}
