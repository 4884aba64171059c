/*
 * Sign-out callback that overrides only c3 and hands the status to its f_2 operation; the other
 * callbacks still throw from zba.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

final class e_2 extends zba {
    final f_2 a;

    e_2(f_2 signOutOperation) {
        super();
        this.a = signOutOperation;
    }

    @Override // com.google.android.gms.auth.api.signin.internal.zba
    public final void c3(Status status) {
        this.a.a(status);
    }
}
