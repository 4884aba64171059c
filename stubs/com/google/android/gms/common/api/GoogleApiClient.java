/* Stand-in for the Google Play services client (not the real SDK): only the members the app calls. */
package com.google.android.gms.common.api;

import android.os.Bundle;

import java.util.Collections;
import java.util.Set;

/** The stand-in keeps no connected clients: every API call runs on its own client. */
public abstract class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(Status result);
    }

    /** The clients of this process. */
    public static Set<GoogleApiClient> getAllClients() {
        return Collections.emptySet();
    }
}
