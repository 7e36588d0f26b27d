/*
 * Click handler for a dialog's negative button. It reads negativeListener from the builder at
 * click time, so a listener set after construction still applies, and the listener runs while the
 * dialog is still showing.
 */
package com.app.ui;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    final DialogBuilder builder;
    private final ThemedDialog dialog;

    NegativeButtonListener(DialogBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Calls negativeListener with BUTTON_NEGATIVE, then always dismisses.
     */
    public void onClick(View view) {
        if (this.builder.negativeListener != null) {
            this.builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        this.dialog.dismiss();
    }
}
