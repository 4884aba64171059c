/* Stand-in for Play services internals (not the real SDK): binder helpers for the sign-in classes. */
package com.google.android.gms.internal.auth_api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base of a binder stub: checks the interface token, then hands the call to N0. */
public class zbb extends Binder implements IInterface {
    protected zbb(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return N0(code, data, reply, flags);
    }

    /** False leaves the call unhandled. */
    protected boolean N0(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }
}
