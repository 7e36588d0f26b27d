/*
 * Runnable posted to the loader's Handler to hand a bitmap found in the soft cache to the
 * callback, or to drop it if the loader is paused.
 */
package com.app.ui;

import android.graphics.Bitmap;

class CachedBitmapDelivery implements Runnable {

    final ImageLoader loader;
    private final BitmapCallback callback;
    private final Integer key;
    private final Bitmap bitmap;

    CachedBitmapDelivery (ImageLoader loader,BitmapCallback callback, Integer key, Bitmap bitmap) {
        this.loader = loader;
        this.callback = callback;
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // running is read when the Handler runs this, not when it was posted, so a pause() in
        // between silently drops the delivery.
        if(loader.running) {
            callback.onLoadedWithBitmap(key, bitmap);
        }
    }
}
