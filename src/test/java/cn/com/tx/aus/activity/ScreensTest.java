/*
 * Checks under Robolectric that the app's screens build with their key views for a logged-in user,
 * and that chat messages sent through BaseActivity's broadcast reach the message tab and
 * registered receivers. Before each test, setUp clears the shared Harness state and creates user
 * 1, so every screen starts with F.user set. The first test walks a table of activity classes,
 * each paired with a view id. The second test stores a chat and sends it twice with different
 * transType values, then checks which send reaches the receiver list and the system-news badge.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.Harness;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first commit's screens open for a logged-in user; server messages reach live screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() {
		// The reset comes first so that static state such as F.user left by an earlier test cannot
		// leak into this one.
		Harness.reset();
		Harness.user(1, "看看");
	}

	@Test
	public void eachScreenOpensWithItsLayout() {
		// Each row pairs an activity class with one view id that its layout must contain; finding
		// that id is the proof that the right layout was inflated.
		Object[][] screens = { { BuyCoinActivity.class, R.id.jd_layout }, { BuyMonthActivity.class, R.id.by_layout },
				{ OldBuySvipActivity.class, R.id.sv_mor_buy_type }, { JQRegisterActivity.class, R.id.et_name },
				{ LoginActivity.class, R.id.login_btn }, { NewRegisterActivity.class, R.id.submit },
				{ PersonalInfoActivity.class, R.id.person_right }, { Tab1RecommendActivity.class, R.id.recommed },
				{ Tab2SearchActivity.class, R.id.searchNone }, { Tab3MessageActivity.class, R.id.userLayout },
				{ Tab4NewMeActivity.class, R.id.iv_alter }, { Tab5LoveActivity.class, R.id.pinnedListView },
				{ Tab6NewFindActivity.class, R.id.find_rl1 }, { VerificationActivity.class, R.id.iv_card } };
		for (Object[] s : screens) {
			// setup() runs create, start and resume, so views added in onCreate or onResume are
			// present; the class is cast from the untyped table row.
			Activity a = Robolectric.buildActivity((Class<? extends Activity>) s[0]).setup().get();
			assertNotNull(s[0].toString(), a.findViewById((Integer) s[1]));
		}
		// TestActivity has no id to look for, so it is checked by the text of the first child of
		// the content frame.
		Activity t = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertEquals("测试页", ((TextView) ((ViewGroup) t.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
	}

	@Test
	public void broadcastHandsChatsToScreensAndReceiversOnly() {
		Tab3MessageActivity tab = Robolectric.buildActivity(Tab3MessageActivity.class).setup().get();
		TextView sysNews = tab.findViewById(R.id.sysNews);
		List<Object> got = new ArrayList<Object>();
		// The method reference collects every object the broadcast hands to registered receivers.
		IBroadCast receiver = got::add;
		BaseActivity.registerReceiver(receiver);
		// uid 9 is the sender and fuid is the logged-in user; fluentPut mutates this one object,
		// so the second send carries transType 3 with all other fields unchanged.
		JSONObject msg = new JSONObject().fluentPut("mid", 1).fluentPut("uid", 9).fluentPut("fuid", F.user.getUid())
				.fluentPut("content", "系统通知").fluentPut("ctime", 1L);
		// The chat is saved before any broadcast, so the message tab has a stored unread message
		// to count when the badge later reads "1".
		new ChatDao(tab).addChat(Protocol.getChatFromTrans(JsonUtil.Json2T(msg.toString(), TransChatDo.class)));
		BaseActivity.sendBroadcast(msg.fluentPut("transType", 2));
		// Idling the main looper runs whatever the broadcast posted, so the assertions see its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
		// A message with transType 2 must reach neither the receiver nor the badge.
		assertTrue(got.isEmpty());
		assertEquals(View.GONE, sysNews.getVisibility());
		BaseActivity.sendBroadcast(msg.fluentPut("transType", 3));
		shadowOf(Looper.getMainLooper()).idle();
		// Unregistering before the assertions removes the receiver even if one of them fails.
		BaseActivity.unregisterReceiver(receiver);
		assertEquals("1", sysNews.getText().toString());
		assertEquals(1, got.size());
		// The delivered ChatDo has fuid 9, the message's uid, so the sender becomes the friend
		// from the receiving user's side.
		assertEquals(9, (int) ((ChatDo) got.get(0)).getFuid());
	}
}
