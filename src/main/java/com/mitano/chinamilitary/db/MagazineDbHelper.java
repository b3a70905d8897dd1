/*
 * Creates and upgrades the local SQLite file ChinaMilitary.db at schema version 1. onCreate builds
 * three tables: a download log keyed by an autoincrement id, and the Magazines and MyBook tables,
 * which share an identical column list. onUpgrade drops only the download log, makes sure the
 * other two tables exist, and then calls onCreate to rebuild the log.
 */
package com.mitano.chinamilitary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MagazineDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ChinaMilitary.db";

    private static final int DATABASE_VERSION = 1;

    public MagazineDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Magazines (issueId integer,year integer,issueNumber long,totalIssueNumber long,issueDate text,title text,cover text,coverThumbnail text,coverStory text,portraitPreview text,landscapePreview text,productId long,productName text,productPrice text,productIdentifier text,productUpdateTime text,magazineId integer,issuecode text,dataFileSize text,magcode text,islandscape integer,active integer,issueClass integer,issueClassLable text,issueName text,issueNameLable text)");
            db.execSQL("CREATE TABLE IF NOT EXISTS MyBook (issueId integer,year integer,issueNumber long,totalIssueNumber long,issueDate text,title text,cover text,coverThumbnail text,coverStory text,portraitPreview text,landscapePreview text,productId long,productName text,productPrice text,productIdentifier text,productUpdateTime text,magazineId integer,issuecode text,dataFileSize text,magcode text,islandscape integer,active integer,issueClass integer,issueClassLable text,issueName text,issueNameLable text)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS filedownlog");
        db.execSQL("CREATE TABLE IF NOT EXISTS Magazines (issueId integer,year integer,issueNumber long,totalIssueNumber long,issueDate text,title text,cover text,coverThumbnail text,coverStory text,portraitPreview text,landscapePreview text,productId long,productName text,productPrice text,productIdentifier text,productUpdateTime text,magazineId integer,issuecode text,dataFileSize text,magcode text,islandscape integer,active integer,issueClass integer,issueClassLable text,issueName text,issueNameLable text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MyBook (issueId integer,year integer,issueNumber long,totalIssueNumber long,issueDate text,title text,cover text,coverThumbnail text,coverStory text,portraitPreview text,landscapePreview text,productId long,productName text,productPrice text,productIdentifier text,productUpdateTime text,magazineId integer,issuecode text,dataFileSize text,magcode text,islandscape integer,active integer,issueClass integer,issueClassLable text,issueName text,issueNameLable text)");
        onCreate(db);
    }
}
