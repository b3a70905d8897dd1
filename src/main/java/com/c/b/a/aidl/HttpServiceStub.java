/*
 * Server side of HttpService: subclasses implement request, and onTransact unpacks each incoming
 * first-call transaction into it and writes the result back. asInterface gives callers an
 * HttpService whether the binder lives in this process or in another one.
 */
package com.c.b.a.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class HttpServiceStub extends Binder implements HttpService {
    public HttpServiceStub() {
        attachInterface(this, "com.xiaomi.xmsf.push.service.IHttpService");
    }

    public static HttpService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.xiaomi.xmsf.push.service.IHttpService");
        // A binder from this process returns the attached local object, which is used directly; a
        // remote binder, or one whose local interface is not an HttpService, is wrapped in a proxy
        // that marshals each call.
        if (iin == null || !(iin instanceof HttpService)) {
            return new HttpServiceProxy(obj);
        } else {
            return (HttpService) iin;
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case FIRST_CALL_TRANSACTION:
                // Throws SecurityException if the caller's token differs from this descriptor; the
                // URL and map are then read in the order the proxy wrote them.
                data.enforceInterface("com.xiaomi.xmsf.push.service.IHttpService");
                String _result = request(data.readString(), data.readHashMap(getClass().getClassLoader()));
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            // Answers the standard descriptor query; every other code goes to Binder's default
            // handling.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.xiaomi.xmsf.push.service.IHttpService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
