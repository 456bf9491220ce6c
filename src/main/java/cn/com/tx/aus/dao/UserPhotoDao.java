/*
 * Reads and writes UserPhotoDo rows keyed by uid, either one photo at a time or by replacing a
 * user's whole set.
 */
package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.tx.aus.dao.domain.UserPhotoDo;

import java.util.List;

/**
 * Stored photos of users.
 */
public class UserPhotoDao extends BaseDao {

	public UserPhotoDao(Context context) {
		super(context);
	}

	public List<UserPhotoDo> getUserPhotos(Integer uid) {
		return db.findForList(UserPhotoDo.class, "uid=?", new String[]{String.valueOf(uid)});
	}

	public void addUserPhoto(UserPhotoDo photo) {
		db.insert(photo);
	}

	/** Replaces all photos of uid with photos. */
	public void setUserPhotos(Integer uid, List<UserPhotoDo> photos) {
		SQLiteDatabase database = db.getOriginDb();
		database.beginTransaction();
		// setTransactionSuccessful is reached only when the delete and every insert finish; an
		// exception ends the transaction without it.
		try {
			db.delete(UserPhotoDo.class, "uid=?", new String[]{String.valueOf(uid)});
			for (UserPhotoDo photo : photos) {
				db.insert(photo);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void delUserPhoto(Integer uid, String photo) {
		// Removes only the rows whose uid and photo both match.
		db.delete(UserPhotoDo.class, "uid=? AND photo=?", new String[]{String.valueOf(uid), photo});
	}

	public void clear() {
		db.delete(UserPhotoDo.class, "", new String[]{});
	}
}
