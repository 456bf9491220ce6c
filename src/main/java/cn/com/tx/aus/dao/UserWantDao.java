package cn.com.tx.aus.dao;

import android.content.Context;

import cn.com.tx.aus.dao.domain.UserWantDo;

/**
 * Stored partner wishes, one row per uid.
 */
public class UserWantDao extends BaseDao {

	public UserWantDao(Context context) {
		super(context);
	}

	public UserWantDo getUserWant(Integer uid) {
		return db.findForObject(UserWantDo.class, "uid=?", new String[]{String.valueOf(uid)});
	}

	/** Inserts the wishes, or updates the row that already has their uid. */
	public void addUserWant(UserWantDo want) {
		if (getUserWant(want.getUid()) != null) {
			updateUserWant(want);
		} else {
			db.insert(want);
		}
	}

	public void updateUserWant(UserWantDo want) {
		db.update(want, "uid=?", new String[]{String.valueOf(want.getUid())});
	}

	public void clear() {
		db.delete(UserWantDo.class, "", new String[]{});
	}
}
