// Stand-in for the ad service's ad response model (com.adsdk.model.AdData, the same thing as
// com.sdk.model.AdResponse): plain data, filled by the ad service; its groups are the solution
// groups, its ads every solution of every group.
package com.adsdk.model;

import java.util.ArrayList;
import java.util.Vector;

public class AdData {
    public int displaySeconds;
    public int backgroundColor;
    public long timeout;
    public int transition;
    public int width;
    public int height;
    public int mode;
    public int scaleMode;
    public int delaySeconds;
    public int closeSize;
    public int switchWeight;
    public int cacheDays;
    public int priority;
    public String logUrl;
    public ArrayList groups = new ArrayList();
    public Vector positions = new Vector();
    public Solution defaultSolution;

    public int getDisplaySeconds() {
        return displaySeconds;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getTransition() {
        return transition;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMode() {
        return mode;
    }

    public int getSwitchWeight() {
        return switchWeight;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public ArrayList getGroups() {
        return groups;
    }

    /** null past the last group. */
    public SolutionGroup getGroupAt(int index) {
        return index < groups.size() ? (SolutionGroup) groups.get(index) : null;
    }

    public Solution getDefaultSolution() {
        return defaultSolution;
    }

    public Vector getPositions() {
        return positions;
    }

    public ArrayList getAds() {
        ArrayList ads = new ArrayList();
        for (Object group : groups) {
            ads.addAll(((SolutionGroup) group).getSolutions());
        }
        return ads;
    }

    public void recycle() {
        groups.clear();
        positions.clear();
    }
}
