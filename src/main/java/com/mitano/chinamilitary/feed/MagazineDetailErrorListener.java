package com.mitano.chinamilitary.feed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

class MagazineDetailErrorListener implements Response.ErrorListener {

  final MagazineFragment owner;

  MagazineDetailErrorListener(MagazineFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // A failed detail request restarts fetching from the first issue index, with the details
    // fetched so far dropped so that none is listed twice.
    owner.currentIndex = 0;
    owner.magazineDetailList = new ArrayList<>();
    owner.loadIssues();
  }
}
