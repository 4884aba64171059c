/* Stand-in for Google Sign-In (not the real SDK): a plain local account, no network. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.auth.api.signin.internal.zbm;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    /** Opens the account picker (SignInHubActivity). */
    public Intent getSignInIntent() {
        return zbm.c(context, options);
    }

    /** Succeeds with the stored account; fails with status 4 (sign-in required) when none is stored. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = Storage.getInstance(context).getSavedDefaultGoogleSignInAccount();
        if (account == null) {
            return new Task<>(null, new ApiException(new Status(4, "sign-in required")));
        }
        return new Task<>(account, null);
    }

    public Task<Void> signOut() {
        zbn.c(context).d();
        return new Task<>(null, null);
    }

    /** Revokes access: the stored account is forgotten. */
    public Task<Void> revokeAccess() {
        return signOut();
    }
}
