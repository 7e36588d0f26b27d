package com.app.ui;

import android.widget.CompoundButton;

import java.io.File;

class ApkCacheToggleListener implements CompoundButton.OnCheckedChangeListener {

    final UpdateController outer;
    private final String path;
    private final String url;
    private final AppUtils decoder;

    ApkCacheToggleListener(UpdateController instance, AppUtils utils, String str, String str2) {
        outer = instance;
        decoder = utils;
        path = str;
        url = str2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            try {
                decoder.writeFile(path, url);
                return;
            } catch (Exception e) {
                // Nothing was written, so the toggle goes back off.
                compoundButton.setChecked(false);
                return;
            }
        }
        new File(path).delete();
    }
}
