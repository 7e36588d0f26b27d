/*
 * Listener for one load outcome; ImageLoader2 calls it through its main handler with the caller's
 * position.
 */
package com.app.ui;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onFailure(Integer position);

    void onSuccess(Integer position, Bitmap bitmap);
}
