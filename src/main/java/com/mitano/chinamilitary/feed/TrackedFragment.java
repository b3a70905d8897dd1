/*
 * Reports each fragment's visible span to Analytics under the runtime subclass's simple name,
 * starting on resume and ending on pause.
 */
package com.mitano.chinamilitary.feed;

import android.support.v4.app.Fragment;

import com.analytics.agent.Analytics;

public class TrackedFragment extends Fragment {

  @Override
  public void onResume() {
    super.onResume();
    Analytics.onPageStart(getClass().getSimpleName());
  }

  @Override
  public void onPause() {
    super.onPause();
    Analytics.onPageEnd(getClass().getSimpleName());
  }
}
