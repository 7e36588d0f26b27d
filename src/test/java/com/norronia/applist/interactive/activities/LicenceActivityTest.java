package com.norronia.applist.interactive.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norronia.applist.interactive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenceActivityTest {

	@Test
	public void launcherStartsAndTheRefusedLicenceShowsTheBuyDialog() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LicenceActivity.class.getName(), launch.getComponent().getClassName());

		LicenceActivity activity = Robolectric.buildActivity(LicenceActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(activity.getString(R.string.aaa_market_denied), activity.statusText.getText().toString());
		assertTrue(activity.checkButton.isEnabled());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.aaa_market_dialog_buy), shadowOf(dialog).getMessage().toString());
	}
}
