/*
 * Callback interface for sign-in replies: l3 carries an account and a status, while B0 and c3
 * carry only a status.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface zbr extends IInterface {
    void B0(Status status);

    void l3(GoogleSignInAccount googleSignInAccount, Status status);

    void c3(Status status);
}
