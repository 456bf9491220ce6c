package cn.com.tx.aus.dao;

import android.content.Context;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserSo;

/**
 * Stored users: the logged-in user (isMe) and the friends met in chats.
 */
public class UserDao extends BaseDao {

	public UserDao(Context context) {
		super(context);
	}

	public UserDo getUser() {
		return db.findForObject(UserDo.class, "isMe='true'", new String[]{});
	}

	public UserDo getUserByUid(Integer uid) {
		return db.findForObject(UserDo.class, "uid=?", new String[]{String.valueOf(uid)});
	}

	public UserSo getUserSo(Integer uid) {
		UserDo user = getUserByUid(uid);
		if (user == null) {
			return null;
		}
		UserSo so = new UserSo();
		so.setUid(user.getUid());
		so.setNick(user.getNick());
		so.setFace(user.getFace());
		so.setSex(user.getSex());
		so.setVip(user.getVip());
		return so;
	}

	/** Inserts the user, or updates the row that already has its uid. */
	public void addUser(UserDo user) {
		if (getUserByUid(user.getUid()) != null) {
			updateUser(user);
		} else {
			db.insert(user);
		}
	}

	public void updateUser(UserDo user) {
		db.update(user, "uid=?", new String[]{String.valueOf(user.getUid())});
	}

	public void clear() {
		db.delete(UserDo.class, "", new String[]{});
	}
}
