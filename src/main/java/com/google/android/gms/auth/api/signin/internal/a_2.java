/*
 * Receives the sign-in reply for its b_2 operation. A non-null account is first passed, with the
 * operation's context and options, to zbn. Then the account, which may be null, and the status
 * always reach the operation as a GoogleSignInResult.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

final class a_2 extends zba {
    final b_2 a;

    a_2(b_2 signInOperation) {
        super();
        this.a = signInOperation;
    }

    @Override // com.google.android.gms.auth.api.signin.internal.zba
    public final void l3(GoogleSignInAccount googleSignInAccount, Status status) {
        if (googleSignInAccount != null) {
            zbn.c(this.a.s).e(this.a.t, googleSignInAccount);
        }
        this.a.a(new GoogleSignInResult(googleSignInAccount, status));
    }
}
