package com.app.ui;

import android.app.Activity;
import android.content.DialogInterface;

class RetryClickListener2 implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final int code;
    private final String title;
    private final AppUtils decoder;
    private final String url;
    private final String checksum;

    RetryClickListener2(Activity act, int errorCode, String s, AppUtils appUtils, String u, String csum) {
        activity = act;
        code = errorCode;
        title = s;
        decoder = appUtils;
        url = u;
        checksum = csum;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateController.showReportDialog(activity, code, title, decoder, url, checksum);
    }
}
