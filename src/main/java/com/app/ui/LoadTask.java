package com.app.ui;

/**
 * Runs one load request off the UI thread. The key is unboxed for the range check, so it must not
 * be null.
 */
class LoadTask implements Runnable {

    final ImageLoader loader;
    private final String url;
    private final Integer key;
    private final BitmapCallback callback;

    LoadTask(ImageLoader loader, final String url, final Integer key, final BitmapCallback callback) {
        this.loader = loader;
        this.url = url;
        this.key = key;
        this.callback = callback;
    }

    public void run() {
        // A paused loader blocks this thread until resume() calls notifyAll on the same lock. The
        // check is made under the lock, so a resume cannot slip in between it and the wait.
        synchronized (loader.lock){
            if(!loader.running){
                try{
                    loader.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if(loader.running && loader.allowLoad) {
            loader.loadAndNotify(url, key, callback);
        } else if(loader.running && key<=loader.rangeMax && key >=loader.rangeMin) {
            loader.loadAndNotify(url, key, callback);
        }


    }
}
