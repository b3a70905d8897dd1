/*
 * Server side of StatService: subclasses implement logStat, and onTransact reads the string from
 * each first-call transaction, passes it in and writes an empty success reply. asInterface returns
 * the local object for an in-process binder and a proxy otherwise.
 */
package com.c.b.a.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StatServiceStub extends Binder implements StatService {
    public StatServiceStub() {
        attachInterface(this, "com.xiaomi.xmsf.push.service.IStatService");
    }

    public static StatService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.xiaomi.xmsf.push.service.IStatService");
        // Null input yields null; a binder whose local interface is missing or is not a
        // StatService is wrapped in a StatServiceProxy.
        if (iin == null || !(iin instanceof StatService)) {
            return new StatServiceProxy(obj);
        } else {
            return (StatService) iin;
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case FIRST_CALL_TRANSACTION:
                // Throws SecurityException when the caller's interface token does not match this
                // descriptor.
                data.enforceInterface("com.xiaomi.xmsf.push.service.IStatService");
                logStat(data.readString());
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.xiaomi.xmsf.push.service.IStatService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
