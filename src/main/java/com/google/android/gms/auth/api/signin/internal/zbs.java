/*
 * Client-side proxy for the ISignInService binder. Each request writes the zbr callback first and
 * the options second into the parcel from N0, then passes the parcel to X1 with its own code: 101
 * for signIn, 102 for revokeAccess and 103 for signOut. The service side must read the fields in
 * that order. Replies come back on the callback, not as a return value.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class zbs extends com.google.android.gms.internal.auth_api.zba {
    zbs(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    public final void signIn(zbr signInCallbacks, GoogleSignInOptions googleSignInOptions) {
        Parcel parcel = N0();
        com.google.android.gms.internal.auth_api.zbc.d(parcel, signInCallbacks);
        com.google.android.gms.internal.auth_api.zbc.c(parcel, googleSignInOptions);
        X1(101, parcel);
    }

    public final void revokeAccess(zbr signInCallbacks, GoogleSignInOptions googleSignInOptions) {
        Parcel parcel = N0();
        com.google.android.gms.internal.auth_api.zbc.d(parcel, signInCallbacks);
        com.google.android.gms.internal.auth_api.zbc.c(parcel, googleSignInOptions);
        X1(102, parcel);
    }

    public final void signOut(zbr signInCallbacks, GoogleSignInOptions googleSignInOptions) {
        Parcel parcel = N0();
        com.google.android.gms.internal.auth_api.zbc.d(parcel, signInCallbacks);
        com.google.android.gms.internal.auth_api.zbc.c(parcel, googleSignInOptions);
        X1(103, parcel);
    }
}
