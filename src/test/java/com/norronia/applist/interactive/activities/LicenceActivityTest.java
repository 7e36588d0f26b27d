/*
 * Drives the licence screen that the package's launcher opens. The first test follows a refused
 * check: the status text and check button after each check, then the buy dialog's buttons opening
 * the pro market page or finishing the screen. It ends by checking that teardown calls a() once on
 * the checker field. The second test feeds answers to the screen's callback object directly and
 * checks the retry dialog, the error text, and the saved licence flag with the settings screen.
 * Every step depends on idle() having run the work that checks and clicks post.
 */
package com.norronia.applist.interactive.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.vending.licensing.LicenseChecker;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenceActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityController<LicenceActivity> launch() {
		// Asserting the launcher first makes the test fail at once if the manifest opens some
		// other screen.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LicenceActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<LicenceActivity> controller = Robolectric.buildActivity(LicenceActivity.class, launch).setup();
		idle();
		return controller;
	}

	@Test
	public void launcherStartsAndTheRefusedLicenceShowsTheBuyDialog() throws Exception {
		ActivityController<LicenceActivity> controller = launch();
		LicenceActivity activity = controller.get();

		// After launch and idle the check has already been answered: the denied text shows and the
		// button is enabled again.
		assertEquals(activity.getString(R.string.aaa_market_denied), activity.statusText.getText().toString());
		assertTrue(activity.checkButton.isEnabled());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.aaa_market_dialog_buy), shadowOf(dialog).getMessage().toString());

		// Buy opens the pro market page and closes the dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.norronia.applist.pro", market.getDataString());
		assertFalse(dialog.isShowing());

		// The check button checks again: checking, then refused again with the buy dialog.
		activity.checkButton.performClick();
		// Between the click and the idle the screen shows the checking text and the button stays
		// disabled until the answer arrives.
		assertEquals(activity.getString(R.string.aaa_market_licensechecking), activity.statusText.getText().toString());
		assertFalse(activity.checkButton.isEnabled());
		idle();
		assertEquals(activity.getString(R.string.aaa_market_denied), activity.statusText.getText().toString());
		assertTrue(activity.checkButton.isEnabled());
		// The same dialog object shows again rather than a new one.
		assertTrue(dialog.isShowing());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button finishes the screen.
		assertTrue(activity.isFinishing());

		final int[] released = {0};
		// The field is private, so reflection swaps in an anonymous LicenseChecker whose a() only
		// counts calls; the one-element array lets the inner class change the count.
		Field checker = LicenceActivity.class.getDeclaredField("licenseChecker");
		checker.setAccessible(true);
		checker.set(activity, new LicenseChecker(activity, null, null) {
			@Override
			public synchronized void a() {
				released[0]++;
			}
		});
		// The whole pause, stop and destroy sequence must call a() exactly once.
		controller.pause().stop().destroy();
		assertEquals(1, released[0]);
	}

	@Test
	public void callbackAnswersGiveRetryErrorAndSettings() {
		LicenceActivity activity = launch().get();
		// Dismissing the launch's buy dialog means the buy dialog seen later must have been shown
		// again by the retry.
		ShadowDialog.getLatestDialog().dismiss();
		// Building the inner class on the activity lets the test feed answers without any licence
		// service.
		LicenceActivity$MyLicenseCheckerCallback callback = new LicenceActivity$MyLicenseCheckerCallback(activity);

		// The answer passed to a here must bring up the retry dialog with its own message and
		// button text.
		callback.a(291);
		idle();
		AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.aaa_market_dialog_retry), shadowOf(retry).getMessage().toString());
		assertEquals(activity.getString(R.string.aaa_market_button_retry), retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Retry checked again: the stand-in refused, so the buy dialog is back.
		AlertDialog buy = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(buy.isShowing());
		assertEquals(activity.getString(R.string.aaa_market_dialog_buy), shadowOf(buy).getMessage().toString());

		// b with 7 must put that number into the status text and enable the check button again.
		callback.b(7);
		idle();
		assertEquals("Licence check error: 7", activity.statusText.getText().toString());
		assertTrue(activity.checkButton.isEnabled());

		// The flag and the started screen are checked before idling, so a() saves and starts at
		// once; the verified text shows only after idle.
		callback.a();
		assertTrue(Utils.getBooleanPref("appLicence", false));
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(SettingsTabsActivity.class.getName(), settings.getComponent().getClassName());
		assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		idle();
		assertEquals(activity.getString(R.string.aaa_market_verified), activity.statusText.getText().toString());

		// Once the screen is finishing, an answer is ignored.
		activity.finish();
		// The settings intent was taken above, so null proves this answer started nothing.
		callback.a();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
