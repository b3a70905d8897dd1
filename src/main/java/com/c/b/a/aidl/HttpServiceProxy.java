/*
 * Client side of the HttpService binder call: it writes the interface token, URL and map into a
 * parcel and sends them to the remote binder as the first transaction code.
 */
package com.c.b.a.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

class HttpServiceProxy implements HttpService {
    private IBinder remote;

    HttpServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public String request(String url, Map params) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IHttpService");
            _data.writeString(url);
            _data.writeMap(params);
            this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the string is
            // read; the finally block recycles both parcels on every path.
            _reply.readException();
            return _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
