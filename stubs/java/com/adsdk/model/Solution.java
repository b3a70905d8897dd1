// Stand-in for the ad service's solution model, one ad (com.adsdk.model.Solution, the same thing
// as com.sdk.model.AdItem): plain data, filled by the ad service.
package com.adsdk.model;

import java.util.ArrayList;

public class Solution {
    public int id;
    public int type;
    public int duration;
    public int positionId;
    public int priority;
    public String trackingUrl;
    public int width;
    public int height;
    public int displayCount;
    public SolutionGroup group;
    public ArrayList assets = new ArrayList();

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }

    public int getPositionId() {
        return positionId;
    }

    public int getPriority() {
        return priority;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public SolutionGroup getGroup() {
        return group;
    }

    public ArrayList getAssets() {
        return assets;
    }
}
