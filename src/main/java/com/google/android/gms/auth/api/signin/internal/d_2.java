/*
 * Revoke-access operation: q casts the client to zbe, gets its zbs service and calls revokeAccess
 * with a new c_2 callback and the client's own sign-in options. The status itself serves as the
 * result.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class d_2 extends g_2 {
    d_2(GoogleApiClient googleApiClient) {
        super(googleApiClient);
    }

    @Override
    protected final Result e(Status status) {
        return status;
    }

    @Override
    protected final void q(Api.AnyClient anyClient) {
        zbe signInGmsClient = (zbe) anyClient;
        ((zbs) signInGmsClient.getService()).revokeAccess(new c_2(this), signInGmsClient.getSignInOptions());
    }
}
