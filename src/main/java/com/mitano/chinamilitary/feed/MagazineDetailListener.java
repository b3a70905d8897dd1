package com.mitano.chinamilitary.feed;

import com.android.volley.Response;
import com.mitano.chinamilitary.bean.MagazineDetailBean;
import com.mitano.chinamilitary.util.DatabaseManager;
import com.mitano.chinamilitary.util.StreamUtils;
import com.mitano.chinamilitary.xmlparser.MagazineDetailXmlParser;

import java.io.InputStream;

class MagazineDetailListener implements Response.Listener {

  final MagazineFragment owner;

  MagazineDetailListener(MagazineFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResponse(Object response) {
    saveMagazineDetail((String) response);
  }

  /**
   * Handles one issue's detail. Details arrive one at a time, and each request is chained from the
   * previous response.
   */
  @SuppressWarnings("unchecked") public void saveMagazineDetail(String result) {
    try {
      InputStream inputStream =
          StreamUtils.getInstance().stringToStream(result);

      MagazineDetailBean magazineDetailBean = MagazineDetailXmlParser.getInstance().parseMagazineDetail(inputStream);
      // An issuecode that leads outside the magazine folder is left out.
      if (owner.isInsideMagazineFolder(magazineDetailBean.getIssuecode())) {
        owner.magazineDetailList.add(magazineDetailBean);
        DatabaseManager.getInstance().save(magazineDetailBean);
      }
      // With one detail per listed issue, or at the last listed issue, the grid is built. With
      // fewer, the next index is fetched. With more, the chain stops.
      if (owner.magazineDetailList.size() == owner.magazines.size() || owner.currentIndex == owner.magazines.size() - 1) {
        owner.initGrid();
      } else if (owner.magazineDetailList.size() < owner.magazines.size()) {
        owner.currentIndex = owner.currentIndex + 1;
        owner.loadIssues();
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
}
