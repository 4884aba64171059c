/* Stand-in for Google Sign-In (not the real SDK): a plain local account, no network. */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth_api.zbc;

/**
 * The sign-in service (ISignInService) as a local Binder: 101 answers the stored account, 102
 * (revoke) and 103 (sign out) forget it. Each reply goes to the caller's ISignInCallbacks binder.
 */
public final class SignInService extends com.google.android.gms.internal.auth_api.zbb {
    private final Context context;

    public SignInService(Context context) {
        super("com.google.android.gms.auth.api.signin.internal.ISignInService");
        this.context = context;
    }

    @Override
    protected boolean N0(int code, Parcel data, Parcel reply, int flags) {
        if (code < 101 || code > 103) {
            return false;
        }
        IBinder callbacks = data.readStrongBinder();
        zbc.a(data, com.google.android.gms.auth.api.signin.GoogleSignInOptions.CREATOR);
        zbc.b(data);
        Parcel answer = Parcel.obtain();
        answer.writeInterfaceToken("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
        if (code == 101) {
            GoogleSignInAccount account = Storage.getInstance(context).getSavedDefaultGoogleSignInAccount();
            zbc.c(answer, account);
            zbc.c(answer, account != null ? new Status(0, null) : new Status(4, "sign-in required"));
        } else {
            zbn.c(context).d();
            zbc.c(answer, new Status(0, null));
        }
        Parcel answerReply = Parcel.obtain();
        try {
            callbacks.transact(code, answer, answerReply, 0);
            answerReply.readException();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            answer.recycle();
            answerReply.recycle();
        }
        reply.writeNoException();
        return true;
    }
}
