/*
 * Binder stub for the ISignInCallbacks descriptor. N0 maps each incoming code to one zbr callback,
 * so subclasses only implement those methods. Codes 101, 102 and 103 match the codes zbs uses for
 * signIn, revokeAccess and signOut.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class zbq extends com.google.android.gms.internal.auth_api.zbb implements zbr {
    public zbq() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }

    // Dispatches incoming binder transactions to the callback methods
    @Override
    protected final boolean N0(int i, Parcel parcel, Parcel reply, int flags) {
        // Code 101 carries an account and then a status, and they are read in the order they were
        // written.
        if (i == 101) {
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) com.google.android.gms.internal.auth_api.zbc.a(parcel, GoogleSignInAccount.CREATOR);
            Status status = (Status) com.google.android.gms.internal.auth_api.zbc.a(parcel, Status.CREATOR);
            com.google.android.gms.internal.auth_api.zbc.b(parcel);
            l3(googleSignInAccount, status);
        } else if (i == 102) {
            Status status = (Status) com.google.android.gms.internal.auth_api.zbc.a(parcel, Status.CREATOR);
            com.google.android.gms.internal.auth_api.zbc.b(parcel);
            B0(status);
        } else if (i != 103) {
            return false;
        } else {
            Status status = (Status) com.google.android.gms.internal.auth_api.zbc.a(parcel, Status.CREATOR);
            com.google.android.gms.internal.auth_api.zbc.b(parcel);
            c3(status);
        }
        // Only handled codes reach this point, after their callback has returned.
        reply.writeNoException();
        return true;
    }
}
