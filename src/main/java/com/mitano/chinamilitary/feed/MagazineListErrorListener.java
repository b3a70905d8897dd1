/*
 * Retries a failed magazine list request by calling loadMagazines again, with no delay or retry
 * limit here.
 */
package com.mitano.chinamilitary.feed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MagazineListErrorListener implements Response.ErrorListener {

  final MagazineFragment owner;

  MagazineListErrorListener(MagazineFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    owner.loadMagazines();
  }
}
