package com.app.ui;

import android.widget.CompoundButton;

import java.io.File;

class ApkCacheToggleListener implements CompoundButton.OnCheckedChangeListener {

    final UpdateController outer;
    private final String path;
    private final String url;
    private final AppUtils decoder;

    ApkCacheToggleListener(UpdateController outer, AppUtils decoder, String path, String url) {
        this.outer = outer;
        this.decoder = decoder;
        this.path = path;
        this.url = url;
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
