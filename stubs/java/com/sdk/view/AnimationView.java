// Stand-in for the ad service's animated ad part (com.sdk.view.AnimationView): nothing plays, so
// stop has nothing to end.
package com.sdk.view;

import android.content.Context;
import android.view.View;

public class AnimationView extends View {
    public AnimationView(Context context) {
        super(context);
    }

    public void stop() {
    }
}
