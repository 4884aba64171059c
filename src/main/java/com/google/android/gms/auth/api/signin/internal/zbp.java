/*
 * Binder interface with two argument-free calls, o1 and R1.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;

public interface zbp extends IInterface {
    void o1();

    void R1();
}
