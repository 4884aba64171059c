/* Stand-in for Play services internals (not the real SDK): binder helpers for the sign-in classes. */
package com.google.android.gms.internal.auth_api;

import java.util.UUID;

public final class zbbj {
    private zbbj() {
    }

    /** A new log session id. */
    public static String a() {
        return UUID.randomUUID().toString();
    }
}
