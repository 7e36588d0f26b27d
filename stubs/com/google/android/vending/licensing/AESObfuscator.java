package com.google.android.vending.licensing;

/**
 * Stand-in for the licence library's obfuscator. It only exists so callers can build a policy; it
 * obfuscates nothing.
 */
public class AESObfuscator {

    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
