/*
 * Tests that the asInterface methods of HttpServiceStub and StatServiceStub return a local stub
 * unchanged, return null for null, and wrap a forwarding binder in a proxy. A call on that proxy
 * travels through transact into the stub's own method and returns its result.
 */
package com.c.b.a.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceStubTest {
    /** A binder from elsewhere: holds no local object, its transactions reach the given stub. */
    private static IBinder remoteOf(final Binder stub) {
        // This plain Binder has no attached interface, so a lookup of a local interface on it
        // finds nothing. Its onTransact passes each parcel on to the stub's own transact.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void asInterfaceGivesTheLocalObjectOrAProxyThatTransactsToIt() throws Exception {
        // Collects what the stubs receive, in call order: index 0 is the url, index 1 the params,
        // index 2 the logged stat.
        final List<Object> got = new ArrayList<>();
        HttpServiceStub service = new HttpServiceStub() {
            @Override
            public String request(String url, Map params) {
                got.add(url);
                got.add(params);
                return "reply:" + params.get("id");
            }

            @Override
            public IBinder asBinder() {
                // Returning itself makes the stub its own binder, which is why asInterface hands
                // it back unchanged below.
                return this;
            }
        };
        assertSame(service, HttpServiceStub.asInterface(service));
        assertNull(HttpServiceStub.asInterface(null));

        IBinder remote = remoteOf(service);
        HttpService proxy = HttpServiceStub.asInterface(remote);
        assertTrue(proxy instanceof HttpServiceProxy);
        assertSame(remote, proxy.asBinder());
        Map<String, String> params = new HashMap<>();
        params.put("id", "42");
        // The "id" value 42 crosses the proxy to the stub, which builds "reply:42".
        assertEquals("reply:42", proxy.request("http://books.example/a", params));
        assertEquals("http://books.example/a", got.get(0));
        // The received map is compared with assertEquals, by contents rather than identity.
        assertEquals(params, got.get(1));

        StatServiceStub stats = new StatServiceStub() {
            @Override
            public void logStat(String stat) {
                got.add(stat);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        assertSame(stats, StatServiceStub.asInterface(stats));
        // Same path for the second stub, so a StatServiceProxy is expected.
        StatService statProxy = StatServiceStub.asInterface(remoteOf(stats));
        assertTrue(statProxy instanceof StatServiceProxy);
        statProxy.logStat("open");
        // Follows the two request entries, so "open" lands at index 2.
        assertEquals("open", got.get(2));
    }
}
