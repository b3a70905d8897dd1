package com.mitano.chinamilitary.util;

import org.xutils.DbManager;
import org.xutils.DbManager.DbOpenListener;

class DatabaseManager$1 implements DbOpenListener {
    final DatabaseManager outer;

    DatabaseManager$1(DatabaseManager outer) {
        this.outer = outer;
    }

    @Override
    public void onDbOpened(DbManager db) {
        // Write-ahead logging lets reads proceed while a write is in progress on this database.
        db.getDatabase().enableWriteAheadLogging();
    }
}
