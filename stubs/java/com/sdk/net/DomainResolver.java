// Stand-in for the ad service's domain look-up (com.sdk.net.DomainResolver): no look-up URL is set,
// and a look-up made anyway resolves no domain (a message with a null URL).
package com.sdk.net;

import android.os.Handler;

public class DomainResolver {
    public static String lookupUrl;

    public DomainResolver(Handler handler) {
        handler.sendMessage(handler.obtainMessage(0, null));
    }
}
