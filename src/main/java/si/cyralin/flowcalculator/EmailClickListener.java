package si.cyralin.flowcalculator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EmailClickListener implements View.OnClickListener
{
	final InfoFragment parent;

	EmailClickListener(InfoFragment parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(View v)
	{
		sendMail(parent.getActivity());
	}

	// Opens the mail to the developer, also sent from the rate me questions
	static void sendMail(Context context)
	{
		// ACTION_SENDTO with a mailto: URI is offered only to mail apps; the subject comes from
		// the mailhead string.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setType("text/html");						
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.mailhead));
		intent.setData(Uri.parse("mailto:developer@mail.example"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// No mail app is installed, so there is nothing to open
		}
	}
}
