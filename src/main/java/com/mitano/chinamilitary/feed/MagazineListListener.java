/*
 * Handles the magazine list response by parsing it into owner.magazines and then deciding whether
 * the issue details cached in the database can be reused. The cache is reused only when its count
 * and its issue ids, position by position, match the list, and then initGrid builds the grid
 * directly. Otherwise the cached details are dropped and loadIssues starts fetching details again.
 */
package com.mitano.chinamilitary.feed;

import com.android.volley.Response;
import com.mitano.chinamilitary.bean.MagazineDetailBean;
import com.mitano.chinamilitary.util.DatabaseManager;
import com.mitano.chinamilitary.util.StreamUtils;
import com.mitano.chinamilitary.xmlparser.MagazineListXmlParser;

import java.io.InputStream;
import java.util.ArrayList;

class MagazineListListener implements Response.Listener {

  final MagazineFragment owner;

  MagazineListListener(MagazineFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResponse(Object response) {
    processMagazineList((String) response);
  }

  @SuppressWarnings("unchecked") public void processMagazineList(String result) {
    try {
      InputStream inputStream =
          StreamUtils.getInstance().stringToStream(result);
      owner.listParser = new MagazineListXmlParser();
      owner.magazines = owner.listParser.parseMagazineList(inputStream);
      owner.magazineDetailList =
          DatabaseManager.getInstance().findAll(MagazineDetailBean.class);

      // A missing cache or a different count wipes all stored details so that loadIssues refetches
      // each one. For example, 9 stored details against 10 listed issues does this.
      if (owner.magazineDetailList == null || owner.magazineDetailList.size() != owner.magazines.size()) {
        owner.magazineDetailList = new ArrayList<>();
        DatabaseManager.getInstance().deleteAll(MagazineDetailBean.class);
        owner.loadIssues();
      } else {
        for (int i = 0; i < owner.magazineDetailList.size(); i++) {

          // only if the two lists' size equal, we check if they match each other in order.
          if (owner.magazineDetailList.get(i).getIssueId() !=
              owner.magazines.get(i).getIssueId()) {
            owner.magazineDetailList = new ArrayList<>();
            owner.loadIssues();
            break;
          }
        }
        owner.initGrid();
      }
    } catch (Exception exception) {
      // A parse or database failure is only logged, and any owner fields already set stay as they
      // are.
      exception.printStackTrace();
    }
  }
}
