/*
 * Neutral-button click handler. It looks up neutralListener on the builder when clicked, so late
 * assignments count. The same ThemedDialog is passed to the listener first and dismissed
 * afterwards.
 */
package com.app.ui;

import android.content.DialogInterface;
import android.view.View;

class NeutralButtonListener implements View.OnClickListener {
    final DialogBuilder builder;
    private final ThemedDialog dialog;

    NeutralButtonListener(DialogBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Calls neutralListener with BUTTON_NEUTRAL, then always dismisses.
     */
    public void onClick(View view) {
        if (this.builder.neutralListener != null) {
            this.builder.neutralListener.onClick(this.dialog, DialogInterface.BUTTON_NEUTRAL);
        }
        this.dialog.dismiss();
    }
}
