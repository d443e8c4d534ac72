package si.cyralin.flowcalculator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

// Dialog fragment that shows the about screen
public class InfoFragment extends DialogFragment {
	
	// Checks whether a network connection is available
	public boolean isNetworkAvailable(){
		// getActivity() is null while the fragment is detached, so call this only while it is
		// attached.
		ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		
		// getActiveNetworkInfo returns null when there is no default network, hence the null check
		// before isConnected.
		if(networkinfo != null && networkinfo.isConnected())
			return true;
		
		return false;
	}
	
	// Opens a web page while a network is connected, else tells that there is no connection
	void openPage(String address){
		if(isNetworkAvailable())
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
		else
			Toast.makeText(getActivity(), R.string.noconnection, Toast.LENGTH_SHORT).show();
	}
	

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Remove the dialog title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_about);
		
		// Remove the dialogs style and make it transparent
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		
		// These ids must exist in dialog_about, otherwise findViewById returns null and
		// setOnClickListener throws.
		ImageView email = (ImageView) dialog.findViewById(R.id.send_mail);
		email.setOnClickListener(new EmailClickListener(this));
			
		// Find two ImageView elements, that represents social buttons and set listeners
		ImageView open_fb = (ImageView) dialog.findViewById(R.id.open_fb);
		open_fb.setOnClickListener(new FacebookClickListener(this));
		
		
		ImageView open_tw = (ImageView) dialog.findViewById(R.id.open_tw);
		open_tw.setOnClickListener(new TwitterClickListener(this));
		
		return dialog;
	}
}
