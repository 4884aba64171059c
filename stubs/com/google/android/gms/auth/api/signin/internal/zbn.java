/* Stand-in for Google Sign-In (not the real SDK): a plain local account, no network. */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/** Keeps the signed-in account in Storage. */
public final class zbn {
    private final Storage storage;

    private zbn(Context context) {
        storage = Storage.getInstance(context);
    }

    public static zbn c(Context context) {
        return new zbn(context);
    }

    /** Stores the account with the options it signed in with. */
    public void e(GoogleSignInOptions options, GoogleSignInAccount account) {
        storage.saveDefaultGoogleSignInAccount(account, options);
    }

    /** Forgets the account. */
    public void d() {
        storage.clear();
    }
}
