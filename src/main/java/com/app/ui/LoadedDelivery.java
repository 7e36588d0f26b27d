/*
 * Main-thread Runnable posted after a fresh load. It passes the bitmap, which may be null or the
 * placeholder, to onSuccess only while the loader is running, so results arriving after pause are
 * dropped.
 */
package com.app.ui;

import android.graphics.Bitmap;

final class LoadedDelivery implements Runnable {
    private final Bitmap bitmap;
    private final ImageCallback callback;
    final ImageLoader2 loader;
    private final Integer position;

    LoadedDelivery(ImageLoader2 loader, ImageCallback callback, Integer position, Bitmap bitmap) {
        this.loader = loader;
        this.callback = callback;
        this.position = position;
        this.bitmap = bitmap;
    }

    public final void run() {
        if (this.loader.running) {
            this.callback.onSuccess(this.position, this.bitmap);
        }
    }
}
