/*
 * Binder endpoint whose two calls each run X1 first, so a caller that is not Google Play services
 * gets a SecurityException before any stored state is touched. R1 revokes access or signs out
 * through a GoogleSignInClient built from the saved state. o1 hands off to zbn.c(context).d().
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.util.UidVerifier;

public final class zbt extends zbo {
    private final Context a;

    public zbt(Context context) {
        this.a = context;
    }

    private final void X1() {
        // Binder.getCallingUid gives the UID of the process that sent the current transaction, and
        // the message repeats that UID for diagnosis.
        if (!UidVerifier.isGooglePlayServicesUid(this.a, Binder.getCallingUid())) {
            throw new SecurityException("Calling UID " + Binder.getCallingUid() + " is not Google Play services.");
        }
    }

    @Override
    public final void R1() {
        X1();
        Storage storage = Storage.getInstance(this.a);
        GoogleSignInAccount account = storage.getSavedDefaultGoogleSignInAccount();
        // With no stored account the default options are used; otherwise the stored options.
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
        if (account != null) {
            googleSignInOptions = storage.getSavedDefaultGoogleSignInOptions();
        }
        GoogleSignInClient client = GoogleSignIn.getClient(this.a, googleSignInOptions);
        // A stored account has its access revoked; without one the client signs out.
        if (account != null) {
            client.revokeAccess();
        } else {
            client.signOut();
        }
    }

    @Override
    public final void o1() {
        X1();
        zbn.c(this.a).d();
    }
}
