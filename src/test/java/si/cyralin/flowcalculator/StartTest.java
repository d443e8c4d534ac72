/*
 * Boots the app as the launcher would and checks its first screen: the package manager's launch
 * intent names the activity class, and Robolectric drives that class through start-up. The test
 * then checks that the activity is Glavna, that both buttons show and that an Analytics
 * screen-view log was written. Finally it draws the window's decor view into an ARGB bitmap and
 * writes it as a PNG; native graphics mode is what makes that drawing produce real pixels.
 */
package si.cyralin.flowcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app the way Android does: the application first, then the activity that the
 * manifest names as the launcher. Also the README's start command: it saves the screen it shows
 * as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherShowsTheMainScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(context instanceof Aplikacija);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());

		// setup() runs create, start and resume and makes the window visible, which isShown and
		// the decor view's size below depend on.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals(Glavna.class, activity.getClass());
		assertTrue(activity.findViewById(R.id.openRacunalo).isShown());
		assertTrue(activity.findViewById(R.id.openManning).isShown());
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("&cd=Aktivnost Glavna"));

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		try (OutputStream out = new FileOutputStream(new File("target", "start.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
