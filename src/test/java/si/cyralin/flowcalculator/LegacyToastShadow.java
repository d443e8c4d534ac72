/*
 * Replaces Robolectric's toast factory in tests that use this shadow, so code that reads a toast's
 * view finds one when the app targets an older SDK. Both overloads end in the CharSequence one,
 * which still lets ShadowToast make the toast and record its text.
 */
package si.cyralin.flowcalculator;

import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Gives a text toast the view Android gives it for apps that target SDK 29 or lower: a
 * LinearLayout holding the message TextView. Robolectric's own shadow leaves it null.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		// Build.VERSION_CODES.R is API 30, so targets up to 29 get the view and newer targets keep
		// it null.
		if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
			LinearLayout layout = new LinearLayout(context);
			TextView message = new TextView(context);
			message.setText(text);
			layout.addView(message);
			toast.setView(layout);
		}
		return toast;
	}

	@Implementation
	protected static Toast makeText(Context context, int resId, int duration) {
		// The resource is resolved to text here so that a resource id gets the same view as a
		// literal message.
		return makeText(context, context.getResources().getText(resId), duration);
	}
}
