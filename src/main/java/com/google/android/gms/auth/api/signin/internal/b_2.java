/*
 * Sign-in operation run against a zbe client. q casts the client, fetches its zbs service and
 * calls signIn with a fresh a_2 callback. It passes the options t given to this constructor, not
 * the client's own options.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class b_2 extends g_2 {
    /**
     * The context and options are read back by a_2 once an account arrives.
     */
    final Context s;
    final GoogleSignInOptions t;

    b_2(GoogleApiClient googleApiClient, Context context, GoogleSignInOptions googleSignInOptions) {
        super(googleApiClient);
        this.s = context;
        this.t = googleSignInOptions;
    }

    @Override
    protected final Result e(Status status) {
        return new GoogleSignInResult(null, status);
    }

    @Override
    protected final void q(Api.AnyClient anyClient) {
        ((zbs) ((zbe) anyClient).getService()).signIn(new a_2(this), this.t);
    }
}
