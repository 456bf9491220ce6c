/*
 * Caches one JSON array of users per page number in recommendCache, replacing that page's row on
 * each save.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;

import java.util.List;

/**
 * The recommended users of each page, kept as JSON in the recommendCache table.
 */
public class RecommendDao extends BaseDao {

	public RecommendDao(Context context) {
		super(context);
	}

	public List<UserDo> getRecommendCache(int pg) {
		Cursor cursor = db.getOriginDb().rawQuery("SELECT content FROM recommendCache WHERE pg=?",
				new String[]{String.valueOf(pg)});
		try {
			// Only the first matching row is read; null means the page has no cached row.
			return cursor.moveToFirst() ? JsonUtil.Json2List(cursor.getString(0), UserDo.class) : null;
		} finally {
			cursor.close();
		}
	}

	public void setRecommendCache(int pg, List<UserDo> users) {
		SQLiteDatabase database = db.getOriginDb();
		// Deleting before inserting keeps at most one row per pg, so saving page 2 twice leaves
		// only the later list.
		database.delete("recommendCache", "pg=?", new String[]{String.valueOf(pg)});
		ContentValues values = new ContentValues();
		values.put("pg", pg);
		values.put("content", JsonUtil.Object2Json(users));
		database.insert("recommendCache", null, values);
	}

	/**
	 * Drops the cached lists of every page.
	 */
	public void clearRecommendCache() {
		db.getOriginDb().delete("recommendCache", null, null);
	}
}
