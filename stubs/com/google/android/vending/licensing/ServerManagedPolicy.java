package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licence library's policy. It holds no state; the stand-in checker always
 * refuses whatever policy it is given.
 */
public class ServerManagedPolicy {

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
