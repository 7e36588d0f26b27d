package com.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class BrowserOpenListener implements DialogInterface.OnClickListener {

    final UpdateController outer;
    private final String url;
    private final Context context;

    BrowserOpenListener(UpdateController outer, String url, Context context) {
        this.outer = outer;
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
