/*
 * Holds the values a report dialog needs, fixed at construction. When a dialog button fires, it
 * hands them unchanged to UpdateController.showReportDialog and ignores both the dialog and which
 * button was pressed.
 */
package com.app.ui;

import android.app.Activity;
import android.content.DialogInterface;

class ReportClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final int code;
    private final String title;
    private final AppUtils decoder;
    private final String url;
    private final String checksum;

    ReportClickListener(Activity activity, int code, String title, AppUtils decoder, String url, String checksum) {
        this.activity = activity;
        this.code = code;
        this.title = title;
        this.decoder = decoder;
        this.url = url;
        this.checksum = checksum;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateController.showReportDialog(activity, code, title, decoder, url, checksum);
    }
}
