package com.app.ui;

final class LoadTask2 implements Runnable {
    private final ImageCallback callback;
    final ImageLoader2 loader;
    private final Integer position;
    private final String url;

    LoadTask2(ImageLoader2 loader, String url, Integer position, ImageCallback callback) {
        this.loader = loader;
        this.url = url;
        this.position = position;
        this.callback = callback;
    }

    /**
     * Waits once if the loader is paused, checking under the lock so that a resume is not missed.
     * Range bounds are inclusive and default to 0..0. Only while loading is disabled does the range
     * decide.
     */
    public final void run() {
        synchronized (this.loader.waitLock) {
            if (!this.loader.running) {
                try {
                    this.loader.waitLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (this.loader.running && this.loader.loadingEnabled) {
            ImageLoader2.deliverImage(this.loader, this.url, this.position, this.callback);
        } else if (this.loader.running && this.position.intValue() <= this.loader.maxPosition && this.position.intValue() >= this.loader.minPosition) {
            ImageLoader2.deliverImage(this.loader, this.url, this.position, this.callback);
        }
    }
}
