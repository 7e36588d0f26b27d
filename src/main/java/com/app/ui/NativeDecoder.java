/*
 * Loads the native library dcdbb when the class initializes, so it is present before the one
 * native method can run.
 */
package com.app.ui;

public class NativeDecoder {
    public static native String dgaabaaammlmmb36(String input, String key, int mode);

    static {
        System.loadLibrary("dcdbb");
    }
}
