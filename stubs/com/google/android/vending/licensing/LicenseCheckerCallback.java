package com.google.android.vending.licensing;

/**
 * Stand-in for the licence library's result callback.
 */
public interface LicenseCheckerCallback {

    /** Licence allowed. The stand-in checker never calls this. */
    void a();

    /** Licence not allowed; 291 means the check should be retried. */
    void a(int reason);

    /** Application error. */
    void b(int errorCode);
}
