// Stand-in for the ad service's solution group model (com.adsdk.model.SolutionGroup, the same
// thing as com.sdk.model.AdSolution): its solutions walked by a cursor, and its show counters.
package com.adsdk.model;

import java.util.ArrayList;

public class SolutionGroup {
    public int id;
    public int showInterval;
    public int rotateMode;
    public int imageType;
    public boolean loaded;
    public int requestCount;
    public int showCount;
    public int clickCount;
    public long showTime;
    public ArrayList solutions = new ArrayList();
    private int cursor;

    public int getId() {
        return id;
    }

    /** In seconds. */
    public int getShowInterval() {
        return showInterval;
    }

    public int getRotateMode() {
        return rotateMode;
    }

    public int getImageType() {
        return imageType;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ArrayList getSolutions() {
        return solutions;
    }

    public boolean hasNext() {
        return cursor < solutions.size();
    }

    /** The solution at index, or at the cursor for -1; null when there is none. */
    public Solution nextSolution(int index) {
        int i = index < 0 ? cursor : index;
        return i < solutions.size() ? (Solution) solutions.get(i) : null;
    }

    public void advance() {
        cursor++;
    }
}
