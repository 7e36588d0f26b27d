/*
 * Loads bitmaps off the main thread and hands them back on it. load starts one thread per request
 * running LoadTask2, which waits while paused and then calls deliverImage. deliverImage tries the
 * soft memory cache, otherwise loadBitmap reads the file cache or downloads into it, and the
 * result is posted to mainHandler as a Runnable. running, loadingEnabled, the min/max range and
 * waitLock are the state shared between pause/resume, the tasks and the delivery runnables. The
 * constructor must run first, because it sets the static cacheDir that every path depends on.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImageLoader2 {
    public static boolean allowDecode = true;
    public static boolean allowLoad = true;
    public static boolean allowNetwork = true;
    public static boolean allowSave = true;
    /**
     * Static, so each new ImageLoader2 overwrites it for all instances. File paths are cacheDir +
     * fileName with no separator added, so the directory needs a trailing one: "/x/cache/" + "pic"
     * gives "/x/cache/pic".
     */
    static String cacheDir;
    static int decodeRetries = 0;
    AppUtils decoder = new AppUtils();
    boolean loadingEnabled = true;
    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so the loader
     * must be created on the thread that should receive callbacks, normally the main thread.
     */
    final Handler mainHandler = new Handler();
    int maxPosition = 0;
    /**
     * Many load threads touch this map, hence the synchronized wrapper. Soft references can be
     * cleared under memory pressure, so a present key may still yield null.
     */
    Map<String, SoftReference<Bitmap>> memoryCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    int minPosition = 0;
    Bitmap placeholderBitmap;
    boolean running = true;
    Object waitLock = new Object();

    public ImageLoader2(Context context, String directory) {
        cacheDir = directory;
        File dir = new File(directory);
        // Creates the directory only if the path is not already an existing file; mkdirs failure
        // is not checked.
        if (!dir.isFile()) {
            dir.mkdirs();
        }
        // This fallback bitmap is what loadBitmap returns on most failures, so callers usually get
        // onSuccess with it rather than onFailure.
        this.placeholderBitmap = AppUtils.loadPlaceholder(context, "ffjgha_kfgdmfgbe");
    }

    public final void load(Integer position, String url, ImageCallback callback) {
        // No pool or queue: every call starts its own thread, and completion order does not follow
        // call order.
        new Thread(new LoadTask2(this, url, position, callback)).start();
    }

    final Bitmap loadBitmap(String url) {
        Bitmap bitmap;
        // The body runs only while the storage state equals a constant produced by
        // AppUtils.decode; otherwise the placeholder is returned. The loop repeats only through
        // the retry continue below.
        while (Environment.getExternalStorageState().equals(AppUtils.decode("6ehmhvbcvaorerzevjacirDehmhvbcvaorerzevjacir6Fehmhvbcvaorerzevjacir75ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacirE7ehmhvbcvaorerzevjacir46564"))) {
            String fileName;
            try {
                fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
            } catch (Exception e) {
                return this.placeholderBitmap;
            }
            String filePath = cacheDir + fileName;
            // A cached file is decoded directly; decodeFile returns null for data it cannot
            // decode, and that null is returned as is.
            if (new File(filePath).isFile()) {
                try {
                    bitmap = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
                } catch (Exception e) {
                    System.gc();
                    bitmap = this.placeholderBitmap;
                }
                return bitmap;
            }
            try {
                // Download errors are ignored; whether the file exists afterwards decides the next
                // step.
                this.decoder.downloadFile(url, filePath);
            } catch (Exception e) {
            }
            if (!new File(filePath).isFile()) {
                return this.placeholderBitmap;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode reads the size without allocating pixels, and reports -1
            // dimensions when the file is not a readable image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int retry;
            // A bounds-only decode reporting -1 sizes triggers up to 3 retries. The counter is
            // static and shared by all threads, so it is changed under the class lock.
            synchronized (ImageLoader2.class) {
                // Example: three failed bounds decodes in a row raise the counter to 3, so a
                // fourth failure takes the else branch, resets it to 0 and falls through to a full
                // decode. Because the counter is shared, failures on other URLs use up the same
                // retries.
                if ((options.mCancel || options.outWidth == -1 || options.outHeight == -1) && decodeRetries < 3) {
                    retry = 1;
                    decodeRetries++;
                } else {
                    decodeRetries = 0;
                    retry = 0;
                }
            }
            if (retry != 0) {
                // The unreadable file is deleted, so the next pass downloads it again.
                new File(filePath).delete();
                continue;
            }
            try {
                // Full decode after the bounds check; it can still return null.
                return BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
            } catch (Exception e) {
                return this.placeholderBitmap;
            }
        }
        return this.placeholderBitmap;
    }

    // Delivers the cached bitmap if still held, otherwise loads it and caches it softly.
    static void deliverImage(ImageLoader2 loader, String url, Integer position, ImageCallback callback) {
        // A cleared soft reference falls through to a reload, whose put then replaces the stale
        // entry.
        if (loader.memoryCache.containsKey(url)) {
            Bitmap cached = loader.memoryCache.get(url).get();
            if (cached != null) {
                loader.mainHandler.post(new SuccessDelivery(loader, callback, position, cached));
                return;
            }
        }
        try {
            if (false) {
                throw (IOException) null;
            }
            Bitmap bitmap = loader.loadBitmap(url);
            // The placeholder is cached under the URL like any real bitmap, so a failed load keeps
            // serving it from memory until the reference is cleared. A null result is not cached,
            // but it is still posted to onSuccess.
            if (bitmap != null) {
                loader.memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
            }
            loader.mainHandler.post(new LoadedDelivery(loader, callback, position, bitmap));
        } catch (IOException e) {
            loader.mainHandler.post(new FailureDelivery2(loader, callback, position));
            e.printStackTrace();
        }
    }

    /**
     * A range with min greater than max is ignored without notice, and the previous bounds stay in
     * force.
     */
    public final void setRange(int min, int max) {
        if (min <= max) {
            this.minPosition = min;
            this.maxPosition = max;
        }
    }

    /**
     * resume sets only running back, so after the first pause loadingEnabled stays false and later
     * tasks deliver only positions inside the min/max range.
     */
    public final void pause() {
        this.running = false;
        this.loadingEnabled = false;
    }

    public final void resume() {
        this.running = true;
        // notifyAll wakes every task waiting on waitLock, not only one.
        synchronized (this.waitLock) {
            this.waitLock.notifyAll();
        }
    }
}
