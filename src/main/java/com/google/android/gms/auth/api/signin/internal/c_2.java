/*
 * Revoke-access callback that overrides only B0 and hands the status to its d_2 operation; the
 * other callbacks still throw from zba.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

final class c_2 extends zba {
    final d_2 a;

    c_2(d_2 revokeAccessOperation) {
        super();
        this.a = revokeAccessOperation;
    }

    @Override // com.google.android.gms.auth.api.signin.internal.zba
    public final void B0(Status status) {
        this.a.a(status);
    }
}
