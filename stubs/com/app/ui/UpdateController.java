package com.app.ui;

import android.app.Activity;

/**
 * Stand-in for an ad/update controller whose server is not rebuilt. With no server there is
 * nothing to show, so every call does nothing.
 */
public class UpdateController {

    public UpdateController() {
    }

    public static void showOverlay(Activity activity, int x, int y, String text, int style, boolean show) {
    }

    public static void checkAndShowNotice(Activity activity) {
    }

    static void showReportDialog(Activity activity, int code, String title, AppUtils utils, String url, String checksum) {
    }
}
