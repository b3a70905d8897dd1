/*
 * Persists magazine issues and a download log in one SQLite database shared through a singleton.
 * init must run before any other call, since every method uses the handle it opens, and close
 * leaves that handle open. The Magazines and MyBook tables hold the same issue columns and are
 * kept near 100 rows; each save replaces any row with the same issueId. The filedownlog table
 * keeps one downloaded-length row per thread of a download, keyed by its path.
 */
package com.mitano.chinamilitary.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitano.chinamilitary.bean.MagazineDetailBean;
import com.mitano.chinamilitary.db.MagazineDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagazineDatabase {

	/**
	 * Row cap for Magazines and MyBook: a save first deletes rows beyond it, then inserts. With
	 * 101 rows, count = 1, so one row goes and the insert brings the table back to 101, the most a
	 * table holds after any save.
	 */
	private final int max = 100;

	private SQLiteDatabase db;
	private MagazineDbHelper helper;
	private static MagazineDatabase instance;

	private MagazineDatabase() {

	}

	/**
	 * Creates the instance on first use; because the method itself is synchronized, concurrent
	 * first callers get the same object.
	 */
	public static synchronized MagazineDatabase getInstance() {
		if (instance == null) {
			synchronized (MagazineDatabase.class) {
				if (instance == null) {
					instance = new MagazineDatabase();
				}
			}
		}
		return instance;
	}

	/**
	 * Builds a new MagazineDbHelper on every call but reopens the database only when there is none
	 * or it has been closed, so repeated calls keep the existing handle.
	 */
	public void init(Context context) {
		helper = new MagazineDbHelper(context);
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
	}

	/**
	 * Null until init has run.
	 */
	public SQLiteDatabase getDatabase() {
		return db;
	}

	public void close() {
		// Keeps the shared database open.
	}

	/**
	 * Returns false only for a null bean and true otherwise, without checking the insert's
	 * outcome. The trim, the removal of any row with the same issueId and the insert commit as
	 * three separate transactions.
	 */
	public boolean saveMagazine(MagazineDetailBean mdb) {
		boolean result = false;
		if (mdb != null) {
			// Read only for its row count and, when trimming, the issueId of the rows at the
			// front.
			Cursor c = db.rawQuery("SELECT * FROM Magazines", null);
			int count = c.getCount() - max;
			if (count > 0) {
				db.beginTransaction();
				// Deletes the first count rows in the order the unordered SELECT returns them, so
				// which issues go depends on SQLite's order; for example, 105 rows give count = 5
				// and positions 0 to 4 are removed.
				for (int i = 0; i < count; i++) {
					c.moveToPosition(i);
					db.delete("Magazines", "issueId = ?",
							new String[] { String.valueOf(c.getInt(c.getColumnIndex("issueId"))) });
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			}
			c.close();

			// Clears an earlier copy of the same issue so that saving it again replaces the row
			// rather than duplicating it.
			db.beginTransaction();
			db.delete("Magazines", "issueId = ?",
					new String[] { String.valueOf(mdb.getIssueId()) });
			db.setTransactionSuccessful();
			db.endTransaction();

			db.beginTransaction();
			try {
				ContentValues values = new ContentValues();
				values.put("issueId", mdb.getIssueId());
				values.put("year", mdb.getYear());
				values.put("issueNumber", mdb.getIssueNumber());
				values.put("totalIssueNumber", mdb.getTotalIssueNumber());
				values.put("issueDate", mdb.getIssueDate());
				values.put("title", mdb.getTitle());
				values.put("cover", mdb.getCover());
				values.put("coverThumbnail", mdb.getCoverThumbnail());
				values.put("coverStory", mdb.getCoverStory());
				values.put("portraitPreview", mdb.getPortraitPreview());
				values.put("landscapePreview", mdb.getLandscapePreview());
				values.put("productId", mdb.getProductId());
				values.put("productName", mdb.getProductName());
				values.put("productPrice", mdb.getProductPrice());
				values.put("productIdentifier", mdb.getProductIdentifier());
				values.put("productUpdateTime", mdb.getProductUpdateTime());
				values.put("magazineId", mdb.getMagazineId());
				values.put("issuecode", mdb.getIssuecode());
				values.put("dataFileSize", mdb.getDataFileSize());
				values.put("magcode", mdb.getMagcode());
				values.put("islandscape", mdb.getIslandscape());
				values.put("active", mdb.getActive());
				values.put("issueClass", mdb.getIssueClass());
				values.put("issueClassLable", mdb.getIssueClassLable());
				values.put("issueName", mdb.getIssueName());
				values.put("issueNameLable", mdb.getIssueNameLable());

				// SQLiteDatabase.insert reports a failure by returning -1 rather than throwing, so
				// the transaction still commits and the method still returns true.
				db.insert("Magazines", null, values);

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

			result = true;
		}
		return result;
	}

	/**
	 * Maps every Magazines row into a bean by column name. An empty table yields an empty list,
	 * and any exception is printed and leaves the list with only the rows read so far.
	 */
	public List<MagazineDetailBean> getMagazines() {
		List<MagazineDetailBean> magazines = new ArrayList<MagazineDetailBean>();
		try {
			Cursor c = db.rawQuery("SELECT * from Magazines", null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				MagazineDetailBean mdb = new MagazineDetailBean();

				mdb.setIssueId(c.getLong(c.getColumnIndex("issueId")));
				mdb.setYear(c.getInt(c.getColumnIndex("year")));
				mdb.setIssueNumber(c.getLong(c.getColumnIndex("issueNumber")));
				mdb.setTotalIssueNumber(
						c.getLong(c.getColumnIndex("totalIssueNumber")));
				mdb.setIssueDate(c.getString(c.getColumnIndex("issueDate")));
				mdb.setTitle(c.getString(c.getColumnIndex("title")));
				mdb.setCover(c.getString(c.getColumnIndex("cover")));
				mdb.setCoverThumbnail(
						c.getString(c.getColumnIndex("coverThumbnail")));
				mdb.setCoverStory(c.getString(c.getColumnIndex("coverStory")));
				mdb.setPortraitPreview(
						c.getString(c.getColumnIndex("portraitPreview")));
				mdb.setLandscapePreview(
						c.getString(c.getColumnIndex("landscapePreview")));
				mdb.setProductId(c.getInt(c.getColumnIndex("productId")));
				mdb.setProductName(c.getString(c.getColumnIndex("productName")));
				mdb.setProductPrice(c.getString(c.getColumnIndex("productPrice")));
				mdb.setProductIdentifier(
						c.getString(c.getColumnIndex("productIdentifier")));
				mdb.setProductUpdateTime(
						c.getString(c.getColumnIndex("productUpdateTime")));
				mdb.setMagazineId(c.getInt(c.getColumnIndex("magazineId")));
				mdb.setIssuecode(c.getString(c.getColumnIndex("issuecode")));
				mdb.setDataFileSize(c.getString(c.getColumnIndex("dataFileSize")));
				mdb.setMagcode(c.getString(c.getColumnIndex("magcode")));
				mdb.setIslandscape(c.getInt(c.getColumnIndex("islandscape")));
				mdb.setActive(c.getInt(c.getColumnIndex("active")));
				mdb.setIssueClass(c.getInt(c.getColumnIndex("issueClass")));
				mdb.setIssueClassLable(
						c.getString(c.getColumnIndex("issueClassLable")));
				mdb.setIssueName(c.getString(c.getColumnIndex("issueName")));
				mdb.setIssueNameLable(
						c.getString(c.getColumnIndex("issueNameLable")));

				magazines.add(mdb);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return magazines;
	}

	/**
	 * Same trim, replace and insert sequence as saveMagazine, applied to MyBook with the same row
	 * cap and the same return rule.
	 */
	public boolean saveMyBook(MagazineDetailBean mdb) {
		boolean result = false;
		if (mdb != null) {
			Cursor c = db.rawQuery("SELECT * FROM MyBook", null);
			int count = c.getCount() - max;
			if (count > 0) {
				db.beginTransaction();
				for (int i = 0; i < count; i++) {
					c.moveToPosition(i);
					db.delete("MyBook", "issueId = ?",
							new String[] { String.valueOf(c.getInt(c.getColumnIndex("issueId"))) });
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			}
			c.close();

			db.beginTransaction();
			db.delete("MyBook", "issueId = ?",
					new String[] { String.valueOf(mdb.getIssueId()) });
			db.setTransactionSuccessful();
			db.endTransaction();

			db.beginTransaction();
			try {
				ContentValues values = new ContentValues();
				values.put("issueId", mdb.getIssueId());
				values.put("year", mdb.getYear());
				values.put("issueNumber", mdb.getIssueNumber());
				values.put("totalIssueNumber", mdb.getTotalIssueNumber());
				values.put("issueDate", mdb.getIssueDate());
				values.put("title", mdb.getTitle());
				values.put("cover", mdb.getCover());
				values.put("coverThumbnail", mdb.getCoverThumbnail());
				values.put("coverStory", mdb.getCoverStory());
				values.put("portraitPreview", mdb.getPortraitPreview());
				values.put("landscapePreview", mdb.getLandscapePreview());
				values.put("productId", mdb.getProductId());
				values.put("productName", mdb.getProductName());
				values.put("productPrice", mdb.getProductPrice());
				values.put("productIdentifier", mdb.getProductIdentifier());
				values.put("productUpdateTime", mdb.getProductUpdateTime());
				values.put("magazineId", mdb.getMagazineId());
				values.put("issuecode", mdb.getIssuecode());
				values.put("dataFileSize", mdb.getDataFileSize());
				values.put("magcode", mdb.getMagcode());
				values.put("islandscape", mdb.getIslandscape());
				values.put("active", mdb.getActive());
				values.put("issueClass", mdb.getIssueClass());
				values.put("issueClassLable", mdb.getIssueClassLable());
				values.put("issueName", mdb.getIssueName());
				values.put("issueNameLable", mdb.getIssueNameLable());

				db.insert("MyBook", null, values);

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

			result = true;
		}
		return result;
	}

	/**
	 * Removes the MyBook row whose issueId equals the given text; if none matches, nothing
	 * changes.
	 */
	public void deleteMyBook(String issueId) {
		db.beginTransaction();
		db.delete("MyBook", "issueId = ?", new String[] { issueId });
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Same row mapping and failure handling as getMagazines, over the MyBook table.
	 */
	public List<MagazineDetailBean> getMyBooks() {
		List<MagazineDetailBean> magazines = new ArrayList<MagazineDetailBean>();
		try {
			Cursor c = db.rawQuery("SELECT * from MyBook", null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				MagazineDetailBean mdb = new MagazineDetailBean();

				mdb.setIssueId(c.getLong(c.getColumnIndex("issueId")));
				mdb.setYear(c.getInt(c.getColumnIndex("year")));
				mdb.setIssueNumber(c.getLong(c.getColumnIndex("issueNumber")));
				mdb.setTotalIssueNumber(
						c.getLong(c.getColumnIndex("totalIssueNumber")));
				mdb.setIssueDate(c.getString(c.getColumnIndex("issueDate")));
				mdb.setTitle(c.getString(c.getColumnIndex("title")));
				mdb.setCover(c.getString(c.getColumnIndex("cover")));
				mdb.setCoverThumbnail(
						c.getString(c.getColumnIndex("coverThumbnail")));
				mdb.setCoverStory(c.getString(c.getColumnIndex("coverStory")));
				mdb.setPortraitPreview(
						c.getString(c.getColumnIndex("portraitPreview")));
				mdb.setLandscapePreview(
						c.getString(c.getColumnIndex("landscapePreview")));
				mdb.setProductId(c.getInt(c.getColumnIndex("productId")));
				mdb.setProductName(c.getString(c.getColumnIndex("productName")));
				mdb.setProductPrice(c.getString(c.getColumnIndex("productPrice")));
				mdb.setProductIdentifier(
						c.getString(c.getColumnIndex("productIdentifier")));
				mdb.setProductUpdateTime(
						c.getString(c.getColumnIndex("productUpdateTime")));
				mdb.setMagazineId(c.getInt(c.getColumnIndex("magazineId")));
				mdb.setIssuecode(c.getString(c.getColumnIndex("issuecode")));
				mdb.setDataFileSize(c.getString(c.getColumnIndex("dataFileSize")));
				mdb.setMagcode(c.getString(c.getColumnIndex("magcode")));
				mdb.setIslandscape(c.getInt(c.getColumnIndex("islandscape")));
				mdb.setActive(c.getInt(c.getColumnIndex("active")));
				mdb.setIssueClass(c.getInt(c.getColumnIndex("issueClass")));
				mdb.setIssueClassLable(
						c.getString(c.getColumnIndex("issueClassLable")));
				mdb.setIssueName(c.getString(c.getColumnIndex("issueName")));
				mdb.setIssueNameLable(
						c.getString(c.getColumnIndex("issueNameLable")));

				magazines.add(mdb);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return magazines;
	}

	/**
	 * Returns a map from thread id to downloaded length for the path, empty when nothing was
	 * logged; if a thread id appears in several rows, the last one read wins.
	 */
	public Map<Integer, Integer> getDownloadProgress(String downPath) {
		Cursor c = db.rawQuery("select threadid, downlength from filedownlog where downpath=?",
				new String[] { downPath });
		Map<Integer, Integer> threadMap = new HashMap<Integer, Integer>();
		while (c.moveToNext()) {
			threadMap.put(c.getInt(0), c.getInt(1));
		}
		c.close();
		return threadMap;
	}

	/**
	 * Writes one row per thread in a single transaction, so either all rows are stored or none.
	 * Rows already logged for the path stay, so calling it again for the same path adds duplicate
	 * thread rows, which getDownloadProgress collapses.
	 */
	public void insertDownloadLog(String downPath, Map<Integer, Integer> threads) {
		db.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : threads.entrySet()) {
				db.execSQL(
						"insert into filedownlog(downpath, threadid, downlength) values(?,?,?)",
						new Object[] {
								downPath,
								entry.getKey(),
								entry.getValue()
						});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Changes only rows that already exist; a thread id with no row for the path is skipped
	 * silently, so insertDownloadLog has to run first. All updates commit together.
	 */
	public void updateDownloadLog(String downPath, Map<Integer, Integer> threads) {
		db.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : threads.entrySet()) {
				db.execSQL(
						"update filedownlog set downlength=? where downpath=? and threadid=?",
						new Object[] {
								entry.getValue(),
								downPath,
								entry.getKey()
						});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Removes every thread row for the path in one statement, outside any explicit transaction.
	 */
	public void deleteDownloadLog(String downPath) {
		db.execSQL("delete from filedownlog where downpath=?", new Object[] { downPath });
	}
}
