/*
 * Main-thread Runnable posted on a memory-cache hit, so its bitmap is never null. It is delivered
 * only while the loader is running, so hits arriving after pause are dropped.
 */
package com.app.ui;

import android.graphics.Bitmap;

final class SuccessDelivery implements Runnable {
    private final Bitmap bitmap;
    private final ImageCallback callback;
    final ImageLoader2 loader;
    private final Integer position;

    SuccessDelivery(ImageLoader2 loader, ImageCallback callback, Integer position, Bitmap bitmap) {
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
