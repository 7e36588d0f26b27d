/*
 * Stops the menu bar service and the menu bar, marks the application as not activated in
 * preferences, and closes at once without showing any layout.
 */
package com.norronia.applist.interactive.activities;

import android.app.Activity;
import android.os.Bundle;

import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.services.MenuBarService;

public class MenuBarKillServiceActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//stop the service
		MenuBarService.stopService();
		Utils.stopMenuBar();
		Utils.putBooleanPref("applicationActivated", false);
		finish();
	}
}
