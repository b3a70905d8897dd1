/*
 * Lazily created singleton that wraps an xUtils DbManager for the app database. initDb must run
 * before any data method, because db stays null until then. Every data method forwards to
 * DbManager, catches DbException and prints the stack trace. Failures therefore surface only as
 * default results: a null list, false from exists, or a silent no-op for writes. The class is also
 * registered as its own upgrade listener, with an empty callback.
 */
package com.mitano.chinamilitary.util;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.DbManager.DaoConfig;
import org.xutils.DbManager.DbOpenListener;
import org.xutils.DbManager.DbUpgradeListener;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DatabaseManager implements DbUpgradeListener {
    private static DatabaseManager instance;
    /**
     * Null until initDb runs; every data method dereferences it.
     */
    private DbManager db;

    /**
     * The outer check skips locking once the instance exists. The inner check, under the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;

    }

    private DatabaseManager() {

    }

    public DbManager getDb() {
        return db;
    }

    public void initDb(){
        // Database name and version 1 are the config handed to xUtils. Calling initDb again
        // replaces db with whatever x.getDb returns for this config.
        db=x.getDb(new DaoConfig()
                .setDbName("ChinaMilitaryDatabase")
                .setDbVersion(1)
                .setDbUpgradeListener(this)
                .setDbOpenListener(new DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // Write-ahead logging lets SQLite readers proceed while a write is in
                        // progress; it is switched on each time the database is opened.
                        db.getDatabase().enableWriteAheadLogging();
                    }
                }));
    }

    public void save(Object obj){
        try {
            db.save(obj);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * No migration is done, so a version bump would leave existing tables as they are.
     */
    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        // 数据库更新时callback 添加可能的处理逻辑
    }

    /**
     * Returns null when the query throws, so callers must handle null as well as an empty result.
     */
    public <T> List<T> findAll(Class<T> clazz) {
        List<T> list=null;
        try {
            list=db.selector(clazz).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public <T> void deleteAll(Class<T> clazz) {
        try {
            db.delete(clazz);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when at least one row matches. For example, exists(cls, "issueId", "=", 5) is true
     * if any row has issueId 5. A DbException also yields false, which looks the same as no match.
     */
    public <T> boolean exists(Class<T> clazz, String key,String operator,Object value) {
        boolean result=false;
        try {
            if (db.selector(clazz).where(key,operator, value).findFirst()!=null){
                result=true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void delete(Object obj) {
        try {
            db.delete(obj);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public <T> void deleteWhere(Class<T> clazz, String key, String operator, Object value) {
        try {
            // Removes every row of clazz that matches the single condition key operator value.
            db.delete(clazz, WhereBuilder.b(key,operator,value));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void update(Object obj) {
        try {
            db.update(obj);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public  void saveWithId(Object obj){
        try {
            // saveBindingId stores the row and sets the generated id back on obj.
            db.saveBindingId(obj);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }


}
