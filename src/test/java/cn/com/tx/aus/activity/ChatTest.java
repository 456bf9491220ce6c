/*
 * Tests chat through the back end's socket relay. A raw TCP client logs in as the friend and
 * writes JSON lines, while the app's SocketManager runs as the device user, so a test can send to
 * the app and read what it sends. The cases cover the chat screen, the messages tab's counters and
 * rows, and the heart button, checking what ChatDao keeps.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.Harness;
import cn.com.tx.aus.activity.adapter.TagUserAdapter;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Chat through the stand-in's relay: the chat screen, the messages tab, hearts. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	UserDo me;
	AccountDo friend;
	/**
	 * The friend's raw connection to the relay, carrying one JSON object per line in each
	 * direction.
	 */
	Socket peer;
	PrintWriter out;
	BufferedReader in;
	ChatDao chatDao;
	/**
	 * Base for message times; say() increments it first, so each chat gets a distinct, rising
	 * ctime.
	 */
	long ctime = System.currentTimeMillis();

	@Before
	public void setUp() throws Exception {
		SocketManager.getInstance().stop(); // an earlier test's login may have started it
		int port = Harness.reset().getChatPort();
		// The friend is registered on the server but never stored, so the device knows only me.
		friend = JsonUtil.Json2T(UserService.getInstance()
				.fastRegister(2, "小美", 1, 101, 10101, 1, F.GIRL_FACE).getResut().toString(), AccountDo.class);
		me = Harness.user(1, "阿明");
		chatDao = new ChatDao(RuntimeEnvironment.getApplication());
		peer = new Socket("127.0.0.1", port);
		// A 10 s read timeout makes next() fail instead of hanging when no line arrives.
		peer.setSoTimeout(10000);
		out = new PrintWriter(peer.getOutputStream(), true);
		in = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
		// transType 1 logs the raw client in with the friend's uid and skey; no reply is read
		// here.
		out.println("{\"transType\":1,\"uid\":" + friend.getUid() + ",\"skey\":\"" + friend.getSkey() + "\"}");
	}

	@After
	public void tearDown() throws Exception {
		SocketManager.getInstance().stop();
		peer.close();
	}

	/** The friend (a raw client) sends me a chat; returns the relay's receipt. */
	JSONObject say(String content) throws Exception {
		// Every chat carries mid 7; only ctime differs between calls.
		out.println(new JSONObject().fluentPut("transType", 3).fluentPut("mid", 7).fluentPut("uid", friend.getUid())
				.fluentPut("fuid", me.getUid()).fluentPut("content", content)
				.fluentPut("ctime", ++ctime).toJSONString());
		return next();
	}

	JSONObject next() throws Exception {
		return JSON.parseObject(in.readLine());
	}

	UserDo friendDo() {
		UserDo u = new UserDo();
		u.setUid(friend.getUid());
		u.setNick("小美");
		return u;
	}

	@Test
	public void chatScreenSendsAndReceivesThroughRelay() throws Exception {
		// The relay returns a receipt of transType 5 even though me is not connected yet.
		assertEquals(5, (int) say("在吗").getInteger("transType"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("kf", friendDo());
		ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		ChatActivity chat = c.get();
		assertEquals("小美", ((TextView) chat.findViewById(R.id.title_name)).getText().toString());
		ListView list = chat.findViewById(R.id.list);
		// offline when it was sent: the relay hands it over on connect, and the open screen shows it
		SocketManager.getInstance().start();
		// The chat sent while me was offline appears in the open screen.
		Harness.waitFor(() -> list.getAdapter().getCount() == 1);
		// Once the message arrives, the friend's nick is stored locally.
		assertEquals("小美", new UserDao(chat).getUserSo(friend.getUid()).getNick());
		// Shown in the open screen, the message counts as read.
		Harness.waitFor(() -> chatDao.getUnreadMessages() == 0);

		// This first send has empty content and adds no row, as the later count of 2 shows.
		chat.findViewById(R.id.send).performClick();
		((EditText) chat.findViewById(R.id.content)).setText("你好");
		chat.findViewById(R.id.send).performClick();
		assertEquals(2, list.getAdapter().getCount());
		// The app's message reaches the friend's socket with me as the sender.
		JSONObject got = next();
		assertEquals("你好", got.getString("content"));
		assertEquals(me.getUid(), got.getInteger("uid"));
		// The wait ends once the second stored chat's state turns true after the send.
		Harness.waitFor(() -> chatDao.getAllChats(me.getUid(), friend.getUid()).get(1).getState());
		// a chat from someone else (a system notice) stays out of this screen and unread
		UserService.getInstance().changePhone(friend.getUid(), friend.getSkey(), me.getUid(), null);
		// The phone request arrives as one more unread chat.
		Harness.waitFor(() -> chatDao.getUnreadMessages() == 1);
		assertEquals(2, list.getAdapter().getCount());

		// FLAG_SWITCH is true while the chat screen lives and false after it is destroyed.
		assertEquals(true, ChatActivity.FLAG_SWITCH);
		// The title opens the friend's profile, which gets the friend under the extra "UP".
		chat.findViewById(R.id.title_name).performClick();
		Intent profile = Harness.started(chat, PersonalInfoActivity.class);
		assertEquals(friend.getUid(), ((UserDo) profile.getSerializableExtra("UP")).getUid());
		c.destroy();
		assertFalse(ChatActivity.FLAG_SWITCH);
	}

	@Test
	public void messagesTabCountsAndRefreshesLive() throws Exception {
		// The socket starts before the tab, so both chats arrive while it is shown.
		SocketManager.getInstance().start();
		ActivityController<Tab3MessageActivity> c = Robolectric.buildActivity(Tab3MessageActivity.class).setup();
		Tab3MessageActivity tab = c.get();
		ListView list = tab.findViewById(R.id.list);
		TextView userNews = tab.findViewById(R.id.userNews), sysNews = tab.findViewById(R.id.sysNews);
		say("在吗");
		// Content with chatType 4 is a heart, which the row shows as 心动.
		say("{\"chatType\":4}");
		// userNews counts both unread chats, while the single friend fills only one row.
		Harness.waitFor(() -> "2".equals(userNews.getText().toString()));
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小美", ((TextView) row.findViewById(R.id.nick)).getText().toString());
		assertEquals("心动", ((TextView) row.findViewById(R.id.content)).getText().toString());

		// The phone request is counted as a system notice under sysNews, not userNews.
		UserService.getInstance().changePhone(friend.getUid(), friend.getSkey(), me.getUid(), null);
		Harness.waitFor(() -> "1".equals(sysNews.getText().toString()));
		// sysLayout switches the list to notices, and clicking the notice row hides the sysNews
		// badge.
		tab.findViewById(R.id.sysLayout).performClick();
		row = list.getAdapter().getView(0, null, list);
		assertEquals("小美请求与您交换手机号", ((TextView) row.findViewById(R.id.content)).getText().toString());
		row.performClick();
		assertEquals(View.GONE, sysNews.getVisibility());

		tab.findViewById(R.id.userLayout).performClick();
		list.getAdapter().getView(0, null, list).performClick();
		Intent open = Harness.started(tab, ChatActivity.class);
		assertEquals(friend.getUid(), ((UserDo) open.getSerializableExtra("kf")).getUid());
		// tipCancle hides the tip bar.
		tab.findViewById(R.id.tipCancle).performClick();
		assertEquals(View.GONE, tab.findViewById(R.id.tipLayout).getVisibility());

		// With the chats cleared, a pause and resume reloads from ChatDao, hiding the badge and
		// emptying the list.
		chatDao.clear();
		c.pause().resume();
		assertEquals(View.GONE, userNews.getVisibility());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void heartReachesFriendOnce() throws Exception {
		SocketManager.getInstance().start();
		say("在吗");
		// The wait shows the app's connection is live before the heart goes out.
		Harness.waitFor(() -> chatDao.getUnreadMessages() == 1);
		// TestActivity only hosts the adapter's row views.
		TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
		TagUserAdapter adapter = new TagUserAdapter(host);
		adapter.setData(Collections.singletonList(friendDo()));
		View heart = adapter.getView(0, null, new FrameLayout(host)).findViewById(R.id.sendheart);
		// The first click sends a chat whose content has chatType 4. The second click to the same
		// person is refused with a toast naming her.
		heart.performClick();
		assertEquals("心动已传达~", ShadowToast.getTextOfLatestToast());
		JSONObject got = next();
		assertEquals(4, (int) JSON.parseObject(got.getString("content")).getInteger("chatType"));
		heart.performClick();
		assertEquals("您已经对小美心动过了哦~", ShadowToast.getTextOfLatestToast());
	}
}
