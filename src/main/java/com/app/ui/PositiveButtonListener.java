/*
 * Positive-button click handler that fetches positiveListener from the shared builder on each
 * click. Because dismissal follows the callback, the listener can still read the dialog's views
 * before it closes.
 */
package com.app.ui;

import android.content.DialogInterface;
import android.view.View;

class PositiveButtonListener implements View.OnClickListener {
    final DialogBuilder builder;
    private final ThemedDialog dialog;

    PositiveButtonListener(DialogBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Passes BUTTON_POSITIVE. The dialog closes even when no listener is set.
     */
    public void onClick(View view) {
        if (this.builder.positiveListener != null) {
            this.builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
        }
        this.dialog.dismiss();
    }
}
