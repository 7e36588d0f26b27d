/*
 * Runs a licence check as soon as the screen opens and lets the user run it again with a button.
 * onCreate finds the views and then makes the handler, the callback and the checker. Only after
 * that does it call checkLicense, which needs all of them. checkLicense disables the button,
 * starts the spinner and sets a waiting message. The callback object undoes these when a result
 * arrives and, on denial, calls showDialog, whose dialogs are built in onCreateDialog.
 */
package com.norronia.applist.interactive.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norronia.applist.interactive.R;
import com.norronia.applist.interactive.Utils.Utils;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class LicenceActivity extends Activity {
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Package-private, like statusText and checkButton, so the callback class can post UI work and
     * update these views.
     */
    Handler handler;
    private LicenseCheckerCallback licenseCallback;
    private LicenseChecker licenseChecker;

    /**
     * Holds this activity so the dialog's click listener can pass it to openProMarket.
     */
    Activity activity;
    TextView statusText;
    Button checkButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request is rejected; it provides
        // the spinner that setProgressBarIndeterminateVisibility toggles.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_licence);

		activity = this;
		statusText = (TextView) findViewById(R.id.status_text);
        checkButton = (Button) findViewById(R.id.check_button);
        checkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkLicense();
            }
        });

        // Created here on the main thread; the callback posts its view updates through it.
        handler = new Handler();

        // The Android ID is one of three values, with SALT and the package name, handed to the
        // policy below.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        licenseCallback = new LicenceActivity$MyLicenseCheckerCallback(this);
        // Construct the LicenseChecker with a Policy.
        licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), deviceId)), BASE64_PUBLIC_KEY);
        // The first check runs right away, and it must follow the assignments above, since
        // checkLicense uses the button, the text view, the checker and the callback.
        checkLicense();
    }

    final void checkLicense() {
        checkButton.setEnabled(false);
        setProgressBarIndeterminateVisibility(true);
        statusText.setText(R.string.aaa_market_licensechecking);
        licenseChecker.a(licenseCallback);
    }

    @Override
    protected Dialog onCreateDialog(int i) {
        // The callback passes id 1 when the denial code is 291, which builds the retry dialog; id
        // 0, like any other id, builds the buy dialog.
        final boolean bRetry = i == 1;
        return new AlertDialog.Builder(this).setTitle(R.string.aaa_market_application_name).setMessage(bRetry ? R.string.aaa_market_dialog_retry : R.string.aaa_market_dialog_buy).setPositiveButton(bRetry ? R.string.aaa_market_button_retry : R.string.aaa_market_button_buy, new DialogInterface.OnClickListener(){
        	// Copies bRetry, so the positive button re-runs the check in the retry dialog and
        	// calls openProMarket in the buy dialog.
        	boolean allow = bRetry;
			public void onClick(DialogInterface dialog, int which) {
                if (allow) {
                    checkLicense();
                } else {
                    Utils.openProMarket(activity);
                }
        	}
        }).setNegativeButton(R.string.aaa_market_button_quit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,	int which) {
                // Quit closes the whole activity, not just the dialog.
                finish();
			}
		}).create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        licenseChecker.a();
    }
}
