/*
 * Checks what Utils.performAction does for each action word by putting the word in a PInfo's
 * package name. The results are read back from Robolectric: the next started intent, a saved
 * preference, or the state of the camera, rotation setting, Wi-Fi and Bluetooth. Started intents
 * are taken one at a time, so each perform that starts a screen is followed by exactly one
 * nextStarted read. The last test drives the memo dialog and checks that the saved reminder
 * changes only on the positive button.
 */
package com.norronia.applist.interactive.Utils;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.activities.MenuBarKillServiceActivity;
import com.norronia.applist.interactive.activities.coreActivities.ReminderActivity;
import com.norronia.applist.interactive.objects.PInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

	/**
	 * Only packageName is set, and its value picks the action; the idle runs whatever the action
	 * posted before the caller checks.
	 */
	private static void perform(String action) {
		PInfo info = new PInfo();
		info.packageName = action;
		Utils.performAction(info);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent nextStarted() {
		// getNextStartedActivity removes the intent it returns, so each call gives the next one in
		// start order, or null when none remain.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void actionsThatOpenAScreen() {
		perform("homeApp");
		assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
		perform("memoApp");
		assertEquals(ReminderActivity.class.getName(), nextStarted().getComponent().getClassName());
		perform("removeApp");
		assertEquals(MenuBarKillServiceActivity.class.getName(), nextStarted().getComponent().getClassName());
		// A package name rather than an action word here must lead to the dial intent.
		perform("com.android.phone");
		assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
		perform("hideApp");
		// hideApp starts nothing; its effect shows only in the saved appHide flag.
		assertTrue(Utils.getBooleanPref("appHide", false));
	}

	@Test
	public void actionsThatSwitchADevice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The two toggles must return to the start: the first sets started and puts the camera in
		// torch mode, the second clears started and the camera.
		perform("toggleLight");
		assertTrue(MenuApplication.started);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, MenuApplication.camera.getParameters().getFlashMode());
		perform("toggleLight");
		assertFalse(MenuApplication.started);
		assertNull(MenuApplication.camera);

		perform("toggleRotation");
		// getInt without a default throws SettingNotFoundException if the key was never written,
		// one reason the method declares throws Exception.
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		perform("toggleRotation");
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));

		// Wi-Fi and Bluetooth are compared with the state read just before, so the test holds
		// whatever state the shadows start in.
		boolean wifi = MenuApplication.wifiManager.isWifiEnabled();
		perform("toggleWIFI");
		assertEquals(!wifi, MenuApplication.wifiManager.isWifiEnabled());

		boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
		perform("toggleBluetooth");
		assertEquals(!bluetooth, BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	private static AlertDialog memo(String text) {
		// Setup must show the dialog that is then read as the latest one; the cast needs the
		// dialog's own view to be the EditText.
		Robolectric.buildActivity(ReminderActivity.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		return dialog;
	}

	@Test
	public void memoSavesOnOkOnly() {
		// The seeded value lets each step prove that typed text was not stored.
		Utils.putStringPref("reminder", "milk");
		AlertDialog dialog = memo("bread");
		// Typing alone saves nothing.
		assertEquals("milk", Utils.getPrefString("reminder"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("milk", Utils.getPrefString("reminder"));

		dialog = memo("eggs");
		// Only the key-down of Back is sent, and the saved text must stay as it was.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("milk", Utils.getPrefString("reminder"));

		dialog = memo("tea");
		// Only the positive button stores the typed text.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tea", Utils.getPrefString("reminder"));
	}
}
