package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The last loaded love tree posts, each kept as JSON with its utime in the loveTreeCache table.
 */
public class LoveTreeDao extends BaseDao {

	public LoveTreeDao(Context context) {
		super(context);
		db.execSql("CREATE TABLE IF NOT EXISTS loveTreeCache (_id INTEGER PRIMARY KEY autoincrement,"
				+ "utime INTEGER,"
				+ "content TEXT)");
	}

	/** Cached posts with utime before time, newest first; null when there are none. */
	public List<LoveTreeDo> getLoveTreeCache(long time) {
		List<LoveTreeDo> posts = new ArrayList<LoveTreeDo>();
		Cursor cursor = db.getOriginDb().rawQuery(
				"SELECT content FROM loveTreeCache WHERE utime<? ORDER BY utime DESC",
				new String[]{String.valueOf(time)});
		try {
			while (cursor.moveToNext()) {
				posts.add(JsonUtil.Json2T(cursor.getString(0), LoveTreeDo.class));
			}
		} finally {
			cursor.close();
		}
		return posts.isEmpty() ? null : posts;
	}

	/** Replaces the cache with posts. */
	public void setLoveTreeCache(List<LoveTreeDo> posts) {
		SQLiteDatabase database = db.getOriginDb();
		database.beginTransaction();
		try {
			database.delete("loveTreeCache", null, null);
			for (LoveTreeDo post : posts) {
				ContentValues values = new ContentValues();
				values.put("utime", post.getUtime());
				values.put("content", JsonUtil.Object2Json(post));
				database.insert("loveTreeCache", null, values);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
