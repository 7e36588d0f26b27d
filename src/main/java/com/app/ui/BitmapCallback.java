/*
 * Receives ImageLoader results, a bitmap or a bare completion, keyed by the caller's Integer.
 */
package com.app.ui;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onLoadedWithBitmap(Integer key, Bitmap bitmap);
    public void onLoaded(Integer key);
}
