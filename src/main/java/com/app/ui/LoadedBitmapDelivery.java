/*
 * Runnable posted to the loader's Handler after a fresh load, passing the result to the callback;
 * the result may be the placeholder or null.
 */
package com.app.ui;

import android.graphics.Bitmap;

class  LoadedBitmapDelivery implements Runnable {

    final ImageLoader loader;
    private final BitmapCallback callback;
    private final Integer key;
    private final Bitmap bitmap;

    LoadedBitmapDelivery (ImageLoader loader, BitmapCallback callback, Integer key, Bitmap bitmap) {
        this.loader = loader;
        this.callback = callback;
        this.key = key;
        this.bitmap = bitmap;
    }

    public void run() {
        // Checked when run, not when posted, so a result that arrives after pause() is dropped and
        // the callback never hears about that key.
        if(loader.running) {
            callback.onLoadedWithBitmap(key, bitmap);
        }
    }
}
