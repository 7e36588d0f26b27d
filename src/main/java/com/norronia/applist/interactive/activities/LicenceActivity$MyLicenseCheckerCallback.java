/*
 * Receives the outcome of a licence check started by LicenceActivity and reports it on that
 * activity's screen. Each of the three methods does nothing once the activity is finishing.
 * Otherwise each posts a runnable on the activity's handler that writes a status string, stops the
 * title-bar spinner and re-enables the check button, undoing what checkLicense set up. On success
 * it also records the licence in preferences and opens SettingsTabsActivity; on denial it shows
 * one of the activity's two dialogs.
 */
package com.norronia.applist.interactive.activities;

import android.content.Intent;

import com.norronia.applist.interactive.MenuApplication;
import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.google.android.vending.licensing.LicenseCheckerCallback;

class LicenceActivity$MyLicenseCheckerCallback implements LicenseCheckerCallback {

	/**
	 * Reads handler, statusText and checkButton directly, which is why those fields are
	 * package-private in LicenceActivity.
	 */
	final LicenceActivity activity;
	
	LicenceActivity$MyLicenseCheckerCallback(LicenceActivity activity) {
		this.activity = activity;
	}
	
    // license allowed
    @Override
    public final void a() {
        if (!activity.isFinishing()) {
            final String message = activity.getString(R.string.aaa_market_verified);
            // The handler was built in onCreate on the main thread, so posting keeps these view
            // updates on that thread whichever thread calls this method.
            activity.handler.post(new Runnable(){
                public void run() {
                    activity.statusText.setText(message);
                    activity.setProgressBarIndeterminateVisibility(false);
                    activity.checkButton.setEnabled(true);
                }
            });
            // These two steps run at once on the calling thread rather than inside the posted
            // runnable, so they do not wait for the status update.
            Utils.putBooleanPref("appLicence", true);
            Intent intent = new Intent(MenuApplication.appContext, SettingsTabsActivity.class);
            // Needed because the activity is started from the application context rather than from
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MenuApplication.appContext.startActivity(intent);
        }
    }

    // license denied; 291 means the check should be retried
    @Override
    public final void a(int i) {
        if (!activity.isFinishing()) {
            final String message = activity.getString(R.string.aaa_market_denied);
            activity.handler.post(new Runnable() {
                public void run() {
                    activity.statusText.setText(message);
                    activity.setProgressBarIndeterminateVisibility(false);
                    activity.checkButton.setEnabled(true);
                }
            });
            // A code of 291 gives dialog id 1, the retry dialog whose button calls checkLicense
            // again; any other value gives id 0, the buy dialog.
            final boolean allowed = i == 291;
            // Posted after the status runnable on the same handler queue, so the text is set
            // before the dialog appears.
            activity.handler.post(new Runnable() {
                public void run() {
                    activity.setProgressBarIndeterminateVisibility(false);
                    activity.showDialog(allowed ? 1 : 0);
                    activity.checkButton.setEnabled(true);
                }
            });
        }
    }

    // application error
    @Override
    public final void b(int i) {
        if (!activity.isFinishing()) {
            // The error code i is passed as the single format argument of the error string.
            final String message = String.format(activity.getString(R.string.aaa_market_error), new Object[] {Integer.valueOf(i)});
            activity.handler.post(new Runnable() {
                public void run() {
                    activity.statusText.setText(message);
                    activity.setProgressBarIndeterminateVisibility(false);
                    activity.checkButton.setEnabled(true);
                }
            });
        }
    }
}
