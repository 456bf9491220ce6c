/*
 * Tests the SQLite DAOs on the Robolectric application context. Two helpers do the setup: one
 * stores chats from uid 5 to a given friend, with content "m" plus the time, and the other stores
 * users by uid and nick. The tests check marking chats as read, the per-friend conversation list,
 * upgrades from schema versions 2 and 3, the bundled location data and the love-tree cache. All
 * DAOs in a test share one context and so read the same database.
 */
package cn.com.tx.aus.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.tx.aus.dao.domain.UserDo;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the id from addChat, which getChatById uses to read the row back.
	 */
	private long chat(ChatDao dao, int fuid, long ctime, boolean read) {
		ChatDo c = new ChatDo();
		c.setUid(5);
		c.setFuid(fuid);
		c.setContent("m" + ctime);
		c.setReceive(true);
		c.setCtime(ctime);
		c.setRead(read);
		c.setState(true);
		return dao.addChat(c);
	}

	private void user(int uid, String nick) {
		UserDo u = new UserDo();
		u.setUid(uid);
		u.setNick(nick);
		new UserDao(app).addUser(u);
	}

	@Test
	public void readLocalChatStoresTextBooleanAndKeepsOtherFields() {
		ChatDao dao = new ChatDao(app);
		long id = chat(dao, 2001, 10, false);
		chat(dao, 2002, 11, false);
		// Only chats with friend 2001 are marked as read; the chat with 2002 stays unread.
		dao.readLocalChat(2001);

		ChatDo c = dao.getChatById(id);
		assertTrue(c.getRead());
		assertTrue(c.getReceive());
		assertEquals("m10", c.getContent());
		assertEquals(Long.valueOf(10), c.getCtime());
		// The raw query shows that booleans are stored as the text "true" or "false"; in _id
		// order, the first row is 2001's chat.
		Cursor cur = dao.db.getOriginDb().rawQuery("SELECT read, state FROM chat ORDER BY _id", null);
		cur.moveToNext();
		assertEquals("true", cur.getString(0));
		assertEquals("true", cur.getString(1));
		cur.moveToNext();
		assertEquals("false", cur.getString(0));
		cur.close();
		// One unread chat remains: the one with 2002.
		assertEquals(1, dao.getUnreadMessages());
	}

	@Test
	public void chatFosListLatestPerFriendUnreadCountsAndSystemMessages() {
		user(2001, "阿明");
		user(2002, "小红");
		ChatDao dao = new ChatDao(app);
		chat(dao, 2001, 10, true);
		chat(dao, 2001, 30, false);
		chat(dao, 2002, 20, false);
		chat(dao, 2002, 25, false);
		chat(dao, 2003, 40, false); // not in UserDao: skipped
		// Friend 10 has no user row, yet it is expected in the list, unlike 2003.
		chat(dao, 10, 5, false);
		chat(dao, 10, 6, true);

		List<ChatFo> fos = dao.getChatFos();
		// The list holds 2001, 2002 and 10, in that order, then a fourth entry with no unread
		// chats. 2001's newest chat at time 30 comes before 2002's at 25. news counts unread
		// chats: 1 for 2001, whose chat at 10 is read, and 2 for 2002.
		assertEquals(4, fos.size());
		assertEquals(Integer.valueOf(2001), fos.get(0).getFuid());
		assertEquals("阿明", fos.get(0).getFnick());
		assertEquals("m30", fos.get(0).getContent());
		assertEquals(Integer.valueOf(1), fos.get(0).getNews());
		assertEquals(Integer.valueOf(2002), fos.get(1).getFuid());
		assertEquals(Integer.valueOf(2), fos.get(1).getNews());
		assertEquals(Integer.valueOf(10), fos.get(2).getFuid());
		assertEquals(Integer.valueOf(1), fos.get(2).getNews());
		assertEquals(Integer.valueOf(0), fos.get(3).getNews());
	}

	@Test
	public void upgradeFromVersion2And3KeepsUsers() {
		for (int v = 2; v <= 3; v++) {
			BaseDao base = new BaseDao(app);
			// The database BaseDao opened is closed so the file can be deleted and rebuilt by
			// hand.
			base.db.getOriginDb().close();
			app.deleteDatabase("aus.db");
			SQLiteDatabase old = app.openOrCreateDatabase("aus.db", 0, null);
			// Columns are stripped from the current user table to rebuild an old one: version 3
			// lacks vId and vPhone, and version 2 also lacks phone.
			old.execSQL(base.CREATE_USER.replace(v == 3 ? ",vId TEXT,vPhone TEXT" : ",phone TEXT,vId TEXT,vPhone TEXT", ""));
			old.execSQL("INSERT INTO user(uid,nick,isMe) VALUES(7,'老王','true')");
			// The old version number makes the next DAO that opens the file run the upgrade.
			old.setVersion(v);
			old.close();

			UserDao dao = new UserDao(app);
			assertEquals("老王", dao.getUser().getNick());
			UserDo u = new UserDo();
			u.setUid(7);
			u.setVPhone(true);
			dao.updateUser(u);
			// Setting vPhone succeeds only if the upgrade added that column, and the file must now
			// report version 4.
			assertTrue(dao.getUserByUid(7).getVPhone());
			assertEquals(4, dao.db.getOriginDb().getVersion());
		}
	}

	@Test
	public void locationsComeFromTheAsset() {
		LocationDao dao = new LocationDao(app);
		// The provinces come from the bundled asset: 34 of them, from 北京 to 台湾.
		List<TxLocationDo> provinces = new LocationDao(app).getProvinces();
		assertEquals(34, provinces.size());
		assertEquals("北京", provinces.get(0).getName());
		assertEquals("台湾", provinces.get(33).getName());
		// Parent 19 is expected to have three cities; the last assertion walks fid twice, from a
		// district back up to 广东.
		List<TxLocationDo> cities = dao.getChildren(19);
		assertEquals(3, cities.size());
		assertEquals("广州市", cities.get(0).getName());
		TxLocationDo district = dao.getChildren(cities.get(0).getLid()).get(0);
		assertEquals("天河区", district.getName());
		assertEquals("广东", dao.getLocation(dao.getLocation(district.getFid()).getFid()).getName());
	}

	@Test
	public void loveTreeCacheReturnsOlderPostsNewestFirst() {
		LoveTreeDao dao = new LoveTreeDao(app);
		// An empty cache gives null, not an empty list.
		assertNull(dao.getLoveTreeCache(Long.MAX_VALUE));
		List<LoveTreeDo> posts = new ArrayList<LoveTreeDo>();
		for (long t = 1; t <= 3; t++) {
			LoveTreeDo p = new LoveTreeDo();
			p.setId(t);
			p.setUtime(t * 1000);
			posts.add(p);
		}
		dao.setLoveTreeCache(posts);
		// The same three posts are stored twice, yet three come back, so storing again does not
		// duplicate them.
		dao.setLoveTreeCache(posts);
		List<LoveTreeDo> all = dao.getLoveTreeCache(Long.MAX_VALUE);
		assertEquals(3, all.size());
		assertEquals(Long.valueOf(3), all.get(0).getId());
		// The cutoff 3000 leaves out the post whose utime is 3000, so only strictly older posts
		// return, newest first.
		List<LoveTreeDo> older = dao.getLoveTreeCache(3000);
		assertEquals(2, older.size());
		assertEquals(Long.valueOf(2000), older.get(0).getUtime());
	}
}
