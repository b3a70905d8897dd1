// Stand-in for the ad service's tracking-URL sender (com.sdk.util.TrackingSender): the tracking
// service is not reached from here, so nothing is sent.
package com.sdk.util;

import java.util.List;

public class TrackingSender {
    private static final TrackingSender instance = new TrackingSender();

    public static TrackingSender getInstance() {
        return instance;
    }

    public void send(List urls) {
    }
}
