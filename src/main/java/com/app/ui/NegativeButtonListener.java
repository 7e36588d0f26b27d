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
     * Calls negativeListener with -2, which is DialogInterface.BUTTON_NEGATIVE, then always
     * dismisses.
     */
    public void onClick(View view) {
        if (this.builder.negativeListener != null) {
            this.builder.negativeListener.onClick(this.dialog, -2);
        }
        this.dialog.dismiss();
    }
}
