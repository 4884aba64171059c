/* Stand-in for the Google Play services client (not the real SDK): only the members the app calls. */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Base of a client bound to a Play services service. The real one binds to the service named by
 * getStartServiceAction(); the stand-in is handed the service's binder through connect.
 */
public abstract class GmsClient implements Api.AnyClient {
    private final Context context;
    private IInterface service;

    protected GmsClient(Context context, Looper looper, int apiId, ClientSettings clientSettings,
                        GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                        GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
    }

    /** Binds the client to the service behind this binder, through createServiceInterface. */
    public final void connect(IBinder binder) {
        service = createServiceInterface(binder);
    }

    /** The bound service; throws while not connected. */
    public final IInterface getService() {
        if (service == null) {
            throw new IllegalStateException("Not connected to " + getServiceDescriptor());
        }
        return service;
    }

    public final Context getContext() {
        return context;
    }

    protected abstract String getServiceDescriptor();

    protected abstract String getStartServiceAction();

    protected abstract IInterface createServiceInterface(IBinder binder);

    public abstract boolean providesSignIn();

    public abstract int getMinApkVersion();

    public abstract Intent getSignInIntent();
}
