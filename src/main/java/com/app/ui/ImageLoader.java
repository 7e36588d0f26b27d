/*
 * Loads bitmaps for URLs off the calling thread and delivers them through a Handler. load() starts
 * a LoadTask thread, which waits while the loader is paused and then calls loadAndNotify. That
 * checks a soft-reference memory cache, then fetchBitmap, which reads a file under cacheDir or
 * downloads it there, falling back to a placeholder bitmap. Results are posted as delivery
 * Runnables to a Handler bound to the Looper of the thread that built the loader.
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

public class ImageLoader {

    /**
     * Static and guarded by ImageLoader.class, so consecutive undecodable downloads are counted
     * across every loader and thread.
     */
    static int failureCount = 0;
    /**
     * running gates both waiting LoadTasks and the delivery Runnables. allowLoad is cleared by
     * pause() and never set again by resume(), so after the first pause only keys inside
     * rangeMin..rangeMax are loaded.
     */
    boolean running = true;
    boolean allowLoad = true;
    Object lock = new Object();

    /**
     * Inclusive key window that LoadTask consults once allowLoad is false; the default 0..0 lets
     * only key 0 through.
     */
    int rangeMin = 0;
    int rangeMax = 0;

    public static boolean readEnabled = true;
    public static boolean writeEnabled = true;
    public static boolean deleteEnabled = true;
    public static boolean cacheEnabled = true;

    AppUtils decoder = new AppUtils();

    /**
     * Static, so the most recently built loader's path applies to all instances. File names are
     * appended with no separator, so the path must end with one.
     */
    static String cacheDir;

    Bitmap placeholder;

    public ImageLoader(Context context, String filePath){
        cacheDir = filePath;
        File dirFile = new File(filePath);
        // mkdirs creates the directory tree unless a plain file already occupies that path.
        if(!dirFile.isFile()){
            dirFile.mkdirs();
        }

        placeholder = decoder.loadBitmapResource(context, "ffjgha_kfgdmfgbe");
    }

    public void pause(){
        running = false;
        allowLoad = false;
    }

    public void resume(){
        running = true;
        // notifyAll must be called while holding lock, and it wakes every LoadTask blocked in
        // lock.wait().
        synchronized (lock) {
            lock.notifyAll();
        }

    }

    // soft reference, shared by the loader threads
    private Map<String, SoftReference<Bitmap>> softCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    /**
     * Decodes bounds only; outWidth and outHeight stay -1 when the file can't be decoded. A
     * decodable file resets the counter and returns false. An undecodable one returns true and
     * increments it until it reaches 3. Example: counts 0, 1 and 2 give true (count becomes 1, 2,
     * 3); the next call sees 3, returns false and resets the count to 0.
     */
    public boolean shouldRetry(String path){
        boolean shouldRetry = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if(!options.mCancel && options.outWidth != -1 && options.outHeight != -1){
            shouldRetry =false;
        }

        synchronized (ImageLoader.class) {
            if(failureCount >= 3){
                shouldRetry = false;
            }

            if(shouldRetry){
                failureCount += 1;
            }else{
                failureCount = 0;
            }
        }
        return shouldRetry;
    }

    /**
     * A reversed pair, start above max, is ignored and the previous range is kept.
     */
    public void setRange(int startItem, int maxItem){
        if(startItem<=maxItem){
            rangeMin = startItem;
            rangeMax = maxItem;
        }
    }

    /**
     * new Handler() binds to the constructing thread's Looper, so the loader must be built on a
     * thread that has one, normally the UI thread.
     */
    final Handler handler = new Handler();

    /**
     * Blocking disk and network work. Returns the placeholder when storage is not in the required
     * state, the URL has no usable name, no file results, or decoding throws. It returns null when
     * decodeFile fails without throwing.
     */
    public Bitmap fetchBitmap(String bitmapUrl){
        Bitmap returnBitmap;
        String state = Environment.getExternalStorageState();
        if (state.equals(decoder.hexDecode("ehmhvbcvaorerzevjacir6D6Fehmhvbcvaorerzevjacir756ehmhvbcvaorerzevjacirEehmhvbcvaorerzevjacir7ehmhvbcvaorerzevjacir4ehmhvbcvaorerzevjacir6ehmhvbcvaorerzevjacir564"))){

            BitmapFactory.Options options = new BitmapFactory.Options();
            String fileName;
            try {
                int lastSlash = bitmapUrl.lastIndexOf("/") + 1;
                int lastDot = bitmapUrl.lastIndexOf(".");
                fileName = bitmapUrl.substring(lastSlash, lastDot);
            }catch (Exception e){
                returnBitmap = placeholder;
                return returnBitmap;
            }

            // URLs with the same base name map to one cache file and return each other's images.
            final String filePath = cacheDir + fileName;
            final File cache = new File(filePath);
            // An existing file is decoded without the retry check; decodeFile returns null instead
            // of throwing for a bad file, so null can come back from here.
            if (cache.isFile()) {
                try{
                    options.inJustDecodeBounds = false;
                    returnBitmap = BitmapFactory.decodeFile(filePath, options);
                }catch(Exception e){
                    System.gc();
                    returnBitmap = placeholder;

                }

            } else {
                try{
                    // Download errors are swallowed; only whether the file now exists decides what
                    // happens next.
                    decoder.downloadFile(bitmapUrl, filePath);
                }catch (Exception e){ }
                final File newCache = new File(filePath);
                if(newCache.isFile()){

                    // An unreadable file is deleted and retried through loadBitmap, which calls
                    // fetchBitmap again and so downloads it again.
                    if(shouldRetry(filePath)){
                        newCache.delete();
                        // Recursion depth is bounded by shouldRetry, which returns false on the
                        // fourth consecutive failure so the file is then decoded as it is.
                        returnBitmap = loadBitmap(bitmapUrl);
                    }else{
                        try {
                            returnBitmap = BitmapFactory.decodeFile(filePath, options);
                        } catch (Exception e) {
                            returnBitmap = placeholder;

                        }
                    }
                } else {
                    returnBitmap = placeholder;
                }
            }
        }else{
            returnBitmap = placeholder;
        }

        return returnBitmap;
    }



    /**
     * Thin alias of fetchBitmap, running on the caller's thread; the shown callers reach it from
     * LoadTask threads.
     */
    public Bitmap loadBitmap(String bitmapUrl){
        return fetchBitmap(bitmapUrl);
    }


    /**
     * Runs on a LoadTask thread. A live soft-cache hit posts CachedBitmapDelivery and returns. A
     * cleared reference falls through to a fresh load, and any non-null result, the placeholder
     * included, replaces the entry. A URL that fell back to the placeholder therefore keeps
     * getting it from memory until the reference is cleared.
     */
    void loadAndNotify(final String bitmapUrl, final Integer key, final BitmapCallback callback){
        if (softCache.containsKey(bitmapUrl))
        {
            final Bitmap cachedBitmap = softCache.get(bitmapUrl).get();
            // make sure the cached soft reference still has its bitmap
            if (cachedBitmap != null) {
                handler.post(new CachedBitmapDelivery(this,callback, key, cachedBitmap));
                return;
            }
        }

        try {
            // never taken; keeps the IOException handler below valid for the compiler
            if (false) {
                throw new IOException();
            }
            final Bitmap loadedBitmap = loadBitmap(bitmapUrl);
            if(loadedBitmap !=null) {
                softCache.put(bitmapUrl, new SoftReference<Bitmap>(loadedBitmap));
            }
            // Posted even when loadedBitmap is null, so the callback can receive a null bitmap.
            handler.post(new LoadedBitmapDelivery(this,callback, key, loadedBitmap));
            } catch (final IOException e) {
        // must execute the callback on the UI thread
            handler.post(new FailureDelivery(this,callback, key));
            e.printStackTrace();
            }
    }

    /**
     * Each call starts its own thread; the same URL requested twice is loaded twice unless the
     * first result is already cached.
     */
    public void load(final Integer key, final String bitmapUrl, final BitmapCallback callback) {
        new Thread(new LoadTask(this,bitmapUrl,key,callback)).start();
    }

}
