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
		Intent intent2 = new Intent(Intent.ACTION_SENDTO);
		intent2.setType("text/html");						
		intent2.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.mailhead));
		intent2.setData(Uri.parse("mailto:developer@mail.example"));
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent2);
		}
		catch (ActivityNotFoundException e)
		{
			// No mail app is installed, so there is nothing to open
		}
	}
}
