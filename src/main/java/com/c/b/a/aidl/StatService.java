/*
 * Binder interface with one remote call that sends a single string and returns nothing.
 */
package com.c.b.a.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface StatService extends IInterface {
    void logStat(String stat) throws RemoteException;
}
