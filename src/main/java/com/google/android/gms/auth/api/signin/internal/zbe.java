/*
 * Sign-in client for the service bound through the START action. Its constructor fixes one
 * GoogleSignInOptions for the client's lifetime. d_2 and f_2 read those options through
 * getSignInOptions when revoking access or signing out, and getSignInIntent builds its intent from
 * them. Once bound, createServiceInterface turns the binder into the zbs proxy used for each call.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.internal.auth_api.zbbj;

public final class zbe extends GmsClient {
    /**
     * Built once in the constructor and never reassigned.
     */
    private final GoogleSignInOptions I;

    public zbe(Context context, Looper looper, ClientSettings clientSettings, GoogleSignInOptions googleSignInOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, 91, clientSettings, connectionCallbacks, onConnectionFailedListener);
        GoogleSignInOptions.Builder builder;
        // A null options argument starts from an empty builder; otherwise the builder starts from
        // the given options.
        if (googleSignInOptions != null) {
            builder = new GoogleSignInOptions.Builder(googleSignInOptions);
        } else {
            builder = new GoogleSignInOptions.Builder();
        }
        // Every client's options get the session id from zbbj.a(), even when options were passed
        // in.
        builder.setLogSessionId(zbbj.a());
        if (!clientSettings.getAllRequestedScopes().isEmpty()) {
            // Each scope requested in the client settings is added on top of the options' own
            // scopes.
            for (Scope scope : clientSettings.getAllRequestedScopes()) {
                builder.requestScopes(scope);
            }
        }
        this.I = builder.build();
    }

    @Override
    protected final String getServiceDescriptor() {
        // This descriptor must match the one in createServiceInterface and zbs, or local lookup
        // and transactions won't line up.
        return "com.google.android.gms.auth.api.signin.internal.ISignInService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.api.signin.service.START";
    }

    @Override
    public final boolean providesSignIn() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    public final GoogleSignInOptions getSignInOptions() {
        return this.I;
    }

    @Override
    public final Intent getSignInIntent() {
        return zbm.c(getContext(), this.I);
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields no service interface.
        if (iBinder == null) {
            return null;
        }
        // In the same process the binder hands back the existing zbs directly; any other local
        // object, or a remote binder, is wrapped in a new zbs proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
        if (queryLocalInterface instanceof zbs) {
            return (zbs) queryLocalInterface;
        }
        return new zbs(iBinder);
    }
}
