/* Stand-in for Google Sign-In (not the real SDK): a plain local account, no network. */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** An API call: q runs it on a client, a sets its result, e makes the result of a failure. */
abstract class g_2 {
    private Result result;

    g_2(GoogleApiClient googleApiClient) {
    }

    protected abstract Result e(Status status);

    protected abstract void q(Api.AnyClient anyClient);

    /** Sets the result once; a later result is ignored. */
    public final void a(Result result) {
        if (this.result == null) {
            this.result = result;
        }
    }

    /** Runs the call on the client; a failure to reach the service becomes e's failed result. */
    final Result run(Api.AnyClient client) {
        try {
            q(client);
        } catch (RuntimeException e) {
            a(e(new Status(8, String.valueOf(e.getMessage()))));
        }
        return result;
    }
}
