/*
 * A Dialog subclass that only hands the context and theme resource id to Dialog's constructor.
 */
package com.app.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog built by DialogBuilder with the theme it looks up by name.
 */
public class ThemedDialog extends Dialog {

    public ThemedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
