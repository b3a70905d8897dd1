/*
 * Binder interface with one remote call that sends a URL and a parameter map and returns a string.
 */
package com.c.b.a.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface HttpService extends IInterface {
    String request(String url, Map params) throws RemoteException;
}
