/* Stand-in for Google Sign-In (not the real SDK): a plain local account, no network. */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;

/**
 * Waits for the clients' sign-in work before SignInHubActivity returns. The stand-in keeps no
 * clients, so it finishes as soon as it starts.
 */
final class zbc extends Loader<Void> {
    zbc(Context context, Set<GoogleApiClient> clients) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        deliverResult(null);
    }
}
