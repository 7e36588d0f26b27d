package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licence library's checker: there is no licence server, so every check always
 * refuses, reporting the not-licensed code on the calling thread.
 */
public class LicenseChecker {

    /** Reason code for "not licensed". */
    private static final int NOT_LICENSED = 561;

    /**
     * Ignores all arguments; the library's checker uses them to query the licensing service and
     * verify its replies.
     */
    public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
    }

    /**
     * Checks access. Always calls back a(int) with the not-licensed code, synchronously.
     */
    public synchronized void a(LicenseCheckerCallback callback) {
        callback.a(NOT_LICENSED);
    }

    /**
     * Releases the checker. Nothing is held, so there is nothing to release.
     */
    public synchronized void a() {
    }
}
