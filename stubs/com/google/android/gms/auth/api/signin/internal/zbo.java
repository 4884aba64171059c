/* Stand-in for Google Sign-In (not the real SDK): a plain local account, no network. */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;

/** Binder stub for IRevocationService: code 1 is o1, code 2 is R1. */
public abstract class zbo extends com.google.android.gms.internal.auth_api.zbb implements zbp {
    public zbo() {
        super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
    }

    @Override
    protected final boolean N0(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            o1();
        } else if (code == 2) {
            R1();
        } else {
            return false;
        }
        reply.writeNoException();
        return true;
    }
}
