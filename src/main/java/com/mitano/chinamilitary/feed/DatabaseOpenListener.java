/*
 * Turns on write-ahead logging for the xUtils database when it is opened.
 */
package com.mitano.chinamilitary.feed;

import org.xutils.DbManager;

class DatabaseOpenListener implements DbManager.DbOpenListener {

  final MagazineFragment owner;

  DatabaseOpenListener(MagazineFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onDbOpened(DbManager db) {
    db.getDatabase().enableWriteAheadLogging();
  }
}
