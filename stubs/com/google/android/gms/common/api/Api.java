/* Stand-in for the Google Play services client (not the real SDK): only the members the app calls. */
package com.google.android.gms.common.api;

public final class Api {
    /** A client that an API call runs on. */
    public interface AnyClient {
    }
}
