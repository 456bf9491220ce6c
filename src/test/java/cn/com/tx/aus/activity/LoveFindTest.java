/*
 * Robolectric tests drive the love-tree tab, the find tab and the screens it opens, the
 * who-viewed-me screens and the exchange-phone list. Each test first seeds data through SnsService
 * and UserService as other accounts, then builds the activity. The screens load their lists after
 * setup, so every check on an adapter polls with Harness.waitFor. Tests change F.user's VIP level
 * partway through, then repeat a click to check both sides of each paid gate.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.Harness.account;
import static cn.com.tx.aus.Harness.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.Harness;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.dao.LoveTreeDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.VipEnum;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.service.UserService;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Love tree, the find tab, exchange phone list, who viewed me. */
@RunWith(RobolectricTestRunner.class)
public class LoveFindTest {

	/**
	 * Shared service singletons; seeding calls pass another account's uid and skey, so the data
	 * looks as if that user created it.
	 */
	SnsService sns = SnsService.getInstance();
	UserService us = UserService.getInstance();

	@Before
	public void setUp() {
		Harness.reset();
	}

	/**
	 * Returns the adapter's raw row object; callers cast it to LoveTreeDo or Map, depending on
	 * which screen's adapter it is.
	 */
	static Object item(ListView list, int i) {
		return list.getAdapter().getItem(i);
	}

	/**
	 * The id must name a TextView under v; a missing id makes getText throw a
	 * NullPointerException.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void loveTreeShowsOppositeSexRefreshesAndLoadsOlder() {
		AccountDo m = account(1, "阿男"), f = account(2, "阿女");
		sns.addLoveTree(m.getUid(), m.getSkey(), "男帖");
		// Eleven female posts are one more than the first page of ten, so the footer refresh has
		// exactly one older post, "帖0", to append at index 10.
		for (int i = 0; i < 11; i++) {
			sns.addLoveTree(f.getUid(), f.getSkey(), "帖" + i);
		}
		Harness.user(1, "我");
		Tab5LoveActivity a = Robolectric.buildActivity(Tab5LoveActivity.class).setup().get();
		ListView list = a.findViewById(R.id.pinnedListView);
		Harness.waitFor(() -> list.getAdapter() != null);
		// The page is newest first, so row 0 is "帖10"; the single male post is not counted because
		// user 1 sees only the opposite sex.
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("帖10", text(row, R.id.content));
		assertEquals("阿女", text(row, R.id.nick));

		PullToRefreshView pull = a.findViewById(R.id.main_pull_refresh_view);
		pull.footerRefreshing();
		Harness.waitFor(() -> list.getAdapter().getCount() > 10);
		assertEquals("帖0", ((LoveTreeDo) item(list, 10)).getContent());
		// Checks every row, including the appended one, so the male post never shows up after
		// paging either.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertEquals(2, (int) ((LoveTreeDo) item(list, i)).getUser().getSex());
		}
		sns.addLoveTree(f.getUid(), f.getSkey(), "新帖");
		// The header refresh fetches posts newer than the top row and puts the new post at index
		// 0.
		pull.headerRefreshing();
		Harness.waitFor(() -> "新帖".equals(((LoveTreeDo) item(list, 0)).getContent()));
		// The refreshed list must also be in LoveTreeDao's cache, read here with Long.MAX_VALUE,
		// so the refresh writes what it shows.
		assertEquals("新帖", new LoveTreeDao(a).getLoveTreeCache(Long.MAX_VALUE).get(0).getContent());
	}

	@Test
	public void loveTreeBannerAndSvipPost() {
		AccountDo m = account(1, "阿男");
		// Only same-sex posts exist, so the first load returns nothing to show.
		for (int i = 0; i < 10; i++) {
			sns.addLoveTree(m.getUid(), m.getSkey(), "男帖" + i);
		}
		Harness.user(1, "我");
		Tab5LoveActivity a = Robolectric.buildActivity(Tab5LoveActivity.class).setup().get();
		// no post of the other sex in the answer: the loading dialog still closes
		Dialog loading = ShadowDialog.getLatestDialog();
		Harness.waitFor(() -> !loading.isShowing());
		// Page 1 opens PostIdcardActivity and page 0 opens FangPianActivity; each page is selected
		// before its child is clicked.
		ViewPager pager = a.findViewById(R.id.tuijian_pager);
		pager.setCurrentItem(1);
		pager.getChildAt(1).performClick();
		started(a, PostIdcardActivity.class);
		pager.setCurrentItem(0);
		pager.getChildAt(0).performClick();
		started(a, FangPianActivity.class);

		// Without SVIP, "more" shows a gate dialog instead of the editor; its cancle button leads
		// to the SVIP purchase screen.
		a.findViewById(R.id.more).performClick();
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("成为SVIP用户即可发表邂逅贴", text(d, R.id.content));
		d.findViewById(R.id.cancle).performClick();
		started(a, OldBuySvipActivity.class);

		// With SVIP, the same button starts PostEditActivity for a result; the editor is built
		// from that captured intent.
		F.user.setVip(VipEnum.SVIP.id);
		a.findViewById(R.id.more).performClick();
		Intent go = shadowOf((Activity) a).getNextStartedActivityForResult().intent;
		PostEditActivity e = Robolectric.buildActivity(PostEditActivity.class, go).setup().get();
		// An empty post is refused with a toast; once text is set, the post finishes the editor
		// with result code 1.
		e.findViewById(R.id.more).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((TextView) e.findViewById(R.id.post_content)).setText("周末看电影");
		e.findViewById(R.id.more).performClick();
		Harness.waitFor(e::isFinishing);
		assertEquals(1, shadowOf((Activity) e).getResultCode());
		// Returning result code 1 to the tab makes it show the under-review dialog.
		shadowOf((Activity) a).receiveResult(go, 1, null);
		d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("您的征友帖子已提交审核，请耐心等待", text(d, R.id.content));
	}

	@Test
	public void findRowsOpenTheirScreensAndWhoViewedMe() {
		UserDo me = Harness.user(2, "她");
		AccountDo v = account(1, "访客");
		// The visitor fetches user 2's info; the later count of one viewer shows that this lookup
		// is recorded as a view.
		sns.getFriendInfo(v.getUid(), v.getSkey(), me.getUid());
		Tab6NewFindActivity t = Robolectric.buildActivity(Tab6NewFindActivity.class).setup().get();
		// Parallel arrays: clicking rows[i] must start screens[i]; while the user is not VIP,
		// find_rl4 leads to LookmeActivity.
		int[] rows = { R.id.find_rl1, R.id.find_rl3, R.id.find_rl4, R.id.find_rl5, R.id.find_rl6 };
		Class<?>[] screens = { Tab1RecommendActivity.class, ExchangePhoneActivity.class, LookmeActivity.class,
				MobileVerifyActivity.class, PostIdcardActivity.class };
		for (int i = 0; i < rows.length; i++) {
			t.findViewById(rows[i]).performClick();
			started(t, screens[i]);
		}
		// Without VIP the screen shows only the viewer count, and its buy button opens
		// BuyVipActivity.
		LookmeActivity l = Robolectric.buildActivity(LookmeActivity.class).setup().get();
		Harness.waitFor(() -> "有1位用户看过您".equals(text(l.getWindow().getDecorView(), R.id.lookme_count)));
		l.findViewById(R.id.lookme_buy).performClick();
		started(l, BuyVipActivity.class);

		// Once the user is VIP, find_rl4 opens LookmeVipActivity instead, which lists each viewer
		// as a Map row.
		F.user.setVip(VipEnum.VIP.id);
		t.findViewById(R.id.find_rl4).performClick();
		started(t, LookmeVipActivity.class);
		LookmeVipActivity lv = Robolectric.buildActivity(LookmeVipActivity.class).setup().get();
		ListView list = lv.findViewById(R.id.list);
		Harness.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("访客", ((Map<?, ?>) item(list, 0)).get("nick"));
		// Clicking row 0 must pass the visitor's UserDo under extra "UP".
		list.performItemClick(null, 0, 0);
		assertEquals(v.getUid(), ((UserDo) started(lv, PersonalInfoActivity.class).getSerializableExtra("UP")).getUid());
	}

	@Test
	public void exchangePhoneListSvipGateAndAsksBack() {
		UserDo me = Harness.user(1, "我");
		AccountDo x = account(2, "求换");
		// Account 2 asks user 1 to swap numbers; this request becomes the single row of the list.
		us.changePhone(x.getUid(), x.getSkey(), me.getUid(), "13900000002");

		ExchangePhoneActivity e = Robolectric.buildActivity(ExchangePhoneActivity.class).setup().get();
		ListView list = e.findViewById(R.id.list);
		Harness.waitFor(() -> list.getAdapter() != null);
		assertEquals("求换", ((Map<?, ?>) item(list, 0)).get("nick"));
		// Without SVIP, a row click shows the gate; cancle goes to the SVIP purchase screen.
		list.performItemClick(null, 0, 0);
		assertEquals("开通SVIP才能互换手机号码哦~", Harness.dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		started(e, OldBuySvipActivity.class);

		me.setVip(VipEnum.SVIP.id);
		// With SVIP, the click opens a dialog for the user's own number; ok sends it, and the
		// row's detail then shows the other user's number.
		list.performItemClick(null, 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.phone)).setText("13900000001");
		d.findViewById(R.id.ok).performClick();
		Harness.waitFor(() -> "手机号：13900000002".equals(((Map<?, ?>) item(list, 0)).get("detail")));
		assertEquals("已交换手机号", Harness.dialogText());
	}
}
