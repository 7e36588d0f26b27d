/*
 * Main-thread Runnable posted on the IOException path of ImageLoader2.deliverImage. Unlike the
 * success runnables it skips the running check, so failures are reported even while the loader is
 * paused.
 */
package com.app.ui;

final class FailureDelivery2 implements Runnable {
    private final ImageCallback callback;
    final ImageLoader2 loader;
    private final Integer position;

    FailureDelivery2(ImageLoader2 loader, ImageCallback callback, Integer position) {
        this.loader = loader;
        this.callback = callback;
        this.position = position;
    }

    public final void run() {
        this.callback.onFailure(this.position);
    }
}
