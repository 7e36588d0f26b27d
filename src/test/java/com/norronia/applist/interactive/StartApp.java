/*
 * Builds an intent from the package's manifest, runs that activity through Robolectric setup and
 * drains the main looper. It then renders every window root into one shared bitmap and prints the
 * visible texts. The intent starts as the launch intent and is replaced by whichever declared
 * activity matches the property. The first root decides the bitmap's size.
 */
package com.norronia.applist.interactive;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, in Robolectric: the application, then the activity named by
 * -Dactivity (a class name, simple or full), or the launcher. Prints the texts on screen and
 * writes target/screen.png. Not a test: the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// With the empty default no activity name is tried, so the launcher's intent is kept.
		String wanted = System.getProperty("activity", "");
		Intent intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ActivityInfo info : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			// A match is the full class name or a suffix after a dot, so "Main" matches "x.y.Main"
			// but not "x.y.DoMain"; a later match replaces an earlier one.
			if (!wanted.isEmpty() && (info.name.equals(wanted) || info.name.endsWith("." + wanted))) {
				intent = new Intent().setClassName(info.packageName, info.name);
			}
		}
		// When nothing matches and the package has no launcher, getLaunchIntentForPackage gives
		// null and this line throws.
		System.out.println("Starting " + intent.getComponent().getClassName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(type, intent).setup();
		// Work posted while the activity was created has run before the windows are read.
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap screen = null;
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View root = WindowManagerGlobal.getInstance().getRootView(name);
			if (screen == null) {
				// The size comes from the first root only, so a later, larger root is clipped to
				// it.
				screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			}
			// Smaller windows, such as dialogs, are centred as Android shows them.
			Canvas canvas = new Canvas(screen);
			// Example: a 300x200-pixel root on a 480x800-pixel bitmap is moved by (90, 300);
			// integer division drops an odd pixel.
			canvas.translate((screen.getWidth() - root.getWidth()) / 2, (screen.getHeight() - root.getHeight()) / 2);
			root.draw(canvas);
			printTexts(root);
		}
		// If no root was found, screen is still null and compress throws; the relative path needs
		// a target folder under the working directory.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/screen.png");
	}

	private static void printTexts(View view) {
		// getGlobalVisibleRect is false for a view with no visible part on screen, so hidden
		// labels are skipped along with empty texts.
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// Children are visited depth-first in child order, so texts print in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
