// Stand-in for the ad service's ad view (com.adsdk.view.SolutionView, the same thing as
// com.sdk.view.AdView): an empty frame holding its solution; the ad service's drawing of the ad is
// not rebuilt, so it has no animation and no title.
package com.adsdk.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.adsdk.model.Solution;

public class SolutionView extends FrameLayout {
    private static Handler turnHandler;
    /** Negative when the view is out of its flipper and may be used again. */
    public int state;
    public boolean hasAnimation;
    private final Solution solution;
    private UrlCallback switcher;
    private View banner;

    public SolutionView(Context context, Solution solution, String zoneId) {
        super(context);
        this.solution = solution;
    }

    public SolutionView(Context context, Solution solution, String zoneId, BitmapCallback callback) {
        this(context, solution, zoneId);
    }

    public static void setTurnHandler(Handler handler) {
        turnHandler = handler;
    }

    public void setSwitcher(UrlCallback switcher, int transition) {
        this.switcher = switcher;
    }

    public void setBanner(View banner) {
        this.banner = banner;
    }

    public Solution getSolution() {
        return solution;
    }

    public String getTitle() {
        return "";
    }
}
