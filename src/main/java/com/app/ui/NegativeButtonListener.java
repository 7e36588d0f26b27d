package com.app.ui;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    final DialogBuilder builder;
    private final ThemedDialog dialog;

    NegativeButtonListener(DialogBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Calls neutralListener with -2, which is DialogInterface.BUTTON_NEGATIVE, then always
     * dismisses.
     */
    public void onClick(View view) {
        if (this.builder.neutralListener != null) {
            this.builder.neutralListener.onClick(this.dialog, -2);
        }
        this.dialog.dismiss();
    }
}
