/*
 * Default callback base in which each of the three callbacks throws UnsupportedOperationException.
 * Subclasses override only the reply their request expects, so a reply arriving on the wrong
 * callback fails loudly instead of being silently dropped.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class zba extends zbq {
    @Override // com.google.android.gms.auth.api.signin.internal.zbr
    public void B0(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override // com.google.android.gms.auth.api.signin.internal.zbr
    public void c3(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override // com.google.android.gms.auth.api.signin.internal.zbr
    public void l3(GoogleSignInAccount googleSignInAccount, Status status) {
        throw new UnsupportedOperationException();
    }
}
