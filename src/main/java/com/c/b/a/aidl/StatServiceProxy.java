/*
 * Client side of the StatService binder call: it writes the interface token and the string into a
 * parcel and sends it to the remote binder as the first transaction code.
 */
package com.c.b.a.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class StatServiceProxy implements StatService {
    private IBinder remote;

    StatServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public void logStat(String stat) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IStatService");
            _data.writeString(stat);
            this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
            // The reply is still read, so an exception raised by the remote logStat is rethrown
            // here; both parcels are recycled in finally.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
