/*
 * Runnable that tells the callback a load ended without a bitmap; unlike the other deliveries it
 * does not check whether the loader is paused.
 */
package com.app.ui;

class FailureDelivery implements Runnable {

    final ImageLoader loader;
    private final BitmapCallback callback;
    private final Integer key;

    FailureDelivery(ImageLoader loader,BitmapCallback callback, Integer key) {
        this.loader = loader;
        this.callback = callback;
        this.key = key;
    }

    public void run() {
        callback.onLoaded(key);
    }

}
