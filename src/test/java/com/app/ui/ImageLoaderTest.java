/*
 * Robolectric tests that run ImageLoader and ImageLoader2 through the same scenarios, each loader
 * with its own Deliveries recorder, and compare the sorted keys delivered. Deliveries are expected
 * on the main looper, so each check sleeps and idles that looper inside Deliveries.await before
 * reading the recorded keys. The scenarios cover placeholder delivery after range calls, holding
 * loads while paused and delivering only the expected key on resume, and dropping a delivery
 * already queued when pause is called.
 */
package com.app.ui;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The storage state the loaders compare with is a hidden string, so it never matches and both
 * deliver their placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private static final String URL = "http://localhost/image.png";
    private final Application app = RuntimeEnvironment.getApplication();
    private final String dir = app.getCacheDir() + "/images/";

    /** Records deliveries of either loader. */
    static class Deliveries implements BitmapCallback, ImageCallback {
        /**
         * Synchronized because await polls its size from the test thread while deliveries add to
         * it.
         */
        final List<Integer> keys = Collections.synchronizedList(new ArrayList<Integer>());
        final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        boolean offMainThread;

        void got(Integer key, Bitmap bitmap) {
            keys.add(key);
            bitmaps.add(bitmap);
            // The flag is sticky: one delivery off the main looper sets it for good, and the tests
            // assert that this never happens.
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
        }
        /**
         * All four callbacks, from both interfaces, feed got; the two without a bitmap record null
         * so the key still counts.
         */
        public void onLoadedWithBitmap(Integer key, Bitmap bitmap) { got(key, bitmap); }
        public void onLoaded(Integer key) { got(key, null); }
        public void onSuccess(Integer key, Bitmap bitmap) { got(key, bitmap); }
        public void onFailure(Integer key) { got(key, null); }

        /** Runs the main looper until count deliveries came, then a little longer for extra ones. */
        List<Integer> await(int count) throws InterruptedException {
            // Polls up to 500 times at 10 ms each, about five seconds, running posted main-thread
            // work between sleeps, and stops early once count keys have arrived.
            for (int i = 0; i < 500 && keys.size() < count; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The extra 200 ms and final idle let late or duplicate deliveries appear, so a list
            // longer than expected fails the equality check; with count 0 the loop exits at once
            // and only this wait applies.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            List<Integer> sorted = new ArrayList<Integer>(keys);
            // Sorting makes the comparison independent of the order in which deliveries arrived.
            Collections.sort(sorted);
            return sorted;
        }
    }

    /**
     * Waits up to about five seconds until something is queued on the main looper, without running
     * it, so a test can act while a delivery is posted but not yet handled.
     */
    private static void awaitPosted() throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void loadDeliversThePlaceholderOnceOnTheLoaderThread() throws Exception {
        ImageLoader loader = new ImageLoader(app, dir);
        Deliveries one = new Deliveries();
        loader.setRange(0, 2);
        loader.setRange(3, 1);
        loader.load(2, URL, one);
        loader.load(5, URL, one);
        // Exactly 2 and 5, each once, because await's extra wait would catch a second delivery of
        // either.
        assertEquals(Arrays.asList(2, 5), one.await(2));
        // Each delivered bitmap must be the loader's own placeholder instance, compared by
        // identity, not just an equal image.
        assertNotNull(loader.placeholder);
        for (Bitmap bitmap : one.bitmaps) {
            assertSame(loader.placeholder, bitmap);
        }
        // Every delivery ran on the main looper; the recorder flags any other thread.
        assertFalse(one.offMainThread);

        ImageLoader2 loader2 = new ImageLoader2(app, dir);
        Deliveries two = new Deliveries();
        loader2.setRange(0, 2);
        loader2.setRange(3, 1);
        loader2.load(2, URL, two);
        loader2.load(5, URL, two);
        assertEquals(Arrays.asList(2, 5), two.await(2));
        assertNotNull(loader2.placeholderBitmap);
        for (Bitmap bitmap : two.bitmaps) {
            assertSame(loader2.placeholderBitmap, bitmap);
        }
        assertFalse(two.offMainThread);
    }

    @Test
    public void pausedLoadsWaitAndAfterResumeOnlyKeysInRangeLoadOnce() throws Exception {
        ImageLoader loader = new ImageLoader(app, dir);
        Deliveries one = new Deliveries();
        loader.pause();
        loader.load(0, URL, one);
        loader.load(5, URL, one);
        // Loads made while paused must not deliver; with a count of 0, await only waits out its
        // extra 200 ms.
        assertEquals(Arrays.asList(), one.await(0));
        loader.resume();
        // After resume only key 0 arrives, and only once; with no setRange call on this loader,
        // key 5 is expected never to be delivered.
        assertEquals(Arrays.asList(0), one.await(1));

        ImageLoader2 loader2 = new ImageLoader2(app, dir);
        Deliveries two = new Deliveries();
        loader2.pause();
        loader2.load(0, URL, two);
        loader2.load(5, URL, two);
        assertEquals(Arrays.asList(), two.await(0));
        loader2.resume();
        assertEquals(Arrays.asList(0), two.await(1));
    }

    @Test
    public void aDeliveryPostedBeforeAPauseIsDropped() throws Exception {
        ImageLoader loader = new ImageLoader(app, dir);
        Deliveries one = new Deliveries();
        loader.load(5, URL, one);
        // Pauses only once the delivery for key 5 is queued on the main looper; that queued
        // delivery must then deliver nothing when it runs.
        awaitPosted();
        loader.pause();
        assertEquals(Arrays.asList(), one.await(0));

        ImageLoader2 loader2 = new ImageLoader2(app, dir);
        Deliveries two = new Deliveries();
        loader2.load(5, URL, two);
        awaitPosted();
        loader2.pause();
        assertEquals(Arrays.asList(), two.await(0));
    }
}
