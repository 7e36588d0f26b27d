/*
 * Starts the menu bar, then hands over to the settings screen and closes itself without showing a
 * layout.
 */
package com.norronia.applist.interactive.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.Utils.Utils;
import com.norronia.applist.interactive.services.MenuBarService;
import com.tracker.analytics.AnalyticsAgent;

public class MenuBarShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Launch apps are loaded only on the first run, and clearing the flag makes later runs
		// skip this.
		if(Utils.isEnabledPref("appFirstTime")) {
			Utils.loadLaunchApps();
			Utils.putBooleanPref("appFirstTime", false);
		}
		// The flag defaults to true when unset, so a first run also takes this path. A hidden menu
		// bar is stopped and started again, and the flag is cleared.
		if(Utils.getBooleanPref("appHide", true)) {
			Utils.putBooleanPref("appHide", false);
			MenuBarService.stopService();
			Utils.stopMenuBar();
			Utils.startMenuBar();
		}
		Utils.startMenuBar();
		
		Intent intent = new Intent(MenuApplication.appContext, SettingsTabsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With promoted set to false, SettingsTabsActivity does not show its alert dialog.
        intent.putExtra("promoted", false);
		MenuApplication.appContext.startActivity(intent);
		 
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		AnalyticsAgent.onPause(this);
	}
}
