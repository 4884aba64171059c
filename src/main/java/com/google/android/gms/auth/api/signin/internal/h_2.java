/*
 * Loader callbacks for SignInHubActivity. The loader is a zbc built from the activity and every
 * client returned by GoogleApiClient.getAllClients. When loading finishes, the Void result is
 * ignored, the activity's result code and data come from SignInHubActivity.Z and a0, and the
 * activity finishes.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

final class h_2 implements LoaderManager.LoaderCallbacks {
    final SignInHubActivity a;

    /**
     * The zbv argument is not kept.
     */
    h_2(SignInHubActivity signInHubActivity, zbv unused) {
        this.a = signInHubActivity;
    }

    @Override // androidx.loader.app.LoaderManager.LoaderCallbacks
    public final void onLoaderReset(Loader loader) {
    }

    @Override // androidx.loader.app.LoaderManager.LoaderCallbacks
    public final Loader onCreateLoader(int i, Bundle bundle) {
        return new zbc(this.a, GoogleApiClient.getAllClients());
    }

    @Override // androidx.loader.app.LoaderManager.LoaderCallbacks
    public final void onLoadFinished(Loader loader, Object obj) {
        Void result = (Void) obj;
        SignInHubActivity signInHubActivity = this.a;
        signInHubActivity.setResult(SignInHubActivity.Z(signInHubActivity), SignInHubActivity.a0(this.a));
        this.a.finish();
    }
}
