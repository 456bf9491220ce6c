/*
 * Tests the search tab, the recommend tab, a person's profile and phone exchange against the
 * Harness back end, with 找人男 as the device user. other() registers women on the server and can
 * fill in age, height, income and summary through amUser. saved() reads the search options the tab
 * keeps under SpKey.searchOption. Results come from worker threads, so the waits watch a.data, an
 * adapter count or a title change.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.Harness.click;
import static cn.com.tx.aus.Harness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.Harness;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search tab, recommend, someone's profile and phone exchange, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FindPeopleTest {

	UserService us = UserService.getInstance();
	/**
	 * Assigned in setUp, after Harness.reset.
	 */
	PropertiesUtil prop;

	@Before
	public void setUp() {
		Harness.reset();
		Harness.user(1, "找人男");
		prop = PropertiesUtil.getInstance();
	}

	/** A woman in 北京 (city), aged 35, 165cm, income 3 when full; F.user stays. */
	private UserDo other(int city, boolean full) {
		AccountDo a = JsonUtil.Json2T(us.fastRegister(2, "她" + city, 1, city, 0, 1, null).getResut().toString(), AccountDo.class);
		UserDo u = new UserDo();
		u.setUid(a.getUid());
		u.setSkey(a.getSkey());
		if (full) {
			// Born 35 years and one day ago, so her age reads 35 whatever the date.
			Calendar birth = Calendar.getInstance();
			birth.add(Calendar.YEAR, -35);
			birth.add(Calendar.DATE, -1);
			u.setBirth(birth.getTimeInMillis());
			u.setHeight(165);
			u.setIncome(3);
			u.setSummary("你好");
			// amUser sends the profile as F.user, so F.user is switched to her for the call and
			// restored afterwards.
			UserDo me = F.user;
			F.user = u;
			us.amUser(u, null, null);
			F.user = me;
		}
		u.setNick("她" + city);
		u.setSex(2);
		return u;
	}

	private SearchDo saved() {
		return JsonUtil.Json2T(prop.getString(SpKey.searchOption, null), SearchDo.class);
	}

	/** Picks position in the row's dialog; waits for the new results (or none). */
	private void choose(Tab2SearchActivity a, View row, int position) {
		// Keeps the old list instance, so the wait ends when the tab assigns a new one, even an
		// empty one.
		List<UserDo> old = a.data;
		row.performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, position, position);
		Harness.waitFor(() -> a.data != old);
	}

	@Test
	public void searchDefaultCityPagingAndFilters() {
		UserDo her = other(102, true);
		for (int i = 0; i < 10; i++) {
			other(102, false);
		}
		ActivityController<Tab2SearchActivity> c = Robolectric.buildActivity(Tab2SearchActivity.class).setup();
		Tab2SearchActivity a = c.get();
		Harness.waitFor(() -> !a.data.isEmpty());
		// The first load saves default options of women with locate 1, and every result is in
		// province 1.
		assertTrue(saved().getSex() == 2 && saved().getLocate() == 1);
		for (UserDo u : a.data) {
			assertTrue(u.getSex() == 2 && u.getProvince() == 1);
		}

		a.rl_city.performClick();
		Intent toProvince = shadowOf((Activity) a).getNextStartedActivityForResult().intent;
		SetProvinceActivity p = Robolectric.buildActivity(SetProvinceActivity.class, toProvince).setup().get();
		((ListView) p.findViewById(R.id.list)).performItemClick(null, 0, 0);
		Intent toCity = shadowOf((Activity) p).getNextStartedActivityForResult().intent;
		SetCountryActivity city = Robolectric.buildActivity(SetCountryActivity.class, toCity).setup().get();
		((ListView) city.findViewById(R.id.list)).performItemClick(null, 1, 1);
		// Picking item 1 in the city list saves city 102 and finishes with RESULT_OK.
		assertTrue(city.isFinishing() && shadowOf((Activity) city).getResultCode() == Activity.RESULT_OK);
		assertEquals(102, (int) saved().getCity());
		// The province screen finishes when it gets the city result, and the tab reloads when it
		// gets the province result.
		shadowOf((Activity) p).receiveResult(toCity, Activity.RESULT_OK, null);
		assertTrue(p.isFinishing() && shadowOf((Activity) p).getResultCode() == Activity.RESULT_OK);
		// Swapping in an empty list lets the wait spot the reload's first page of 10.
		a.data = new ArrayList<UserDo>();
		shadowOf((Activity) a).receiveResult(toProvince, Activity.RESULT_OK, null);
		Harness.waitFor(() -> a.data.size() == 10);
		a.data = new ArrayList<UserDo>();
		// Resuming also reloads, and the tab shows the saved province and city.
		c.pause().resume();
		assertEquals("北京   朝阳区", a.tv_city.getText().toString());
		Harness.waitFor(() -> a.data.size() == 10);
		// footerRefreshing appends the next page, so data grows past 10, and every user on every
		// page is in city 102.
		a.mPullToRefreshView.footerRefreshing();
		Harness.waitFor(() -> a.data.size() > 10);
		for (UserDo u : a.data) {
			assertEquals(102, (int) u.getCity());
		}

		// Positions are offsets from each list's first value. The age list starts at 18, so 12
		// picks 30; height starts at 140, so 20 picks 160; income starts at 1, so 3 picks 4.
		choose(a, a.rl_age, 30 - 18);
		choose(a, a.rl_high, 160 - 140);
		// Every result meets both minimums, and her full profile comes first.
		assertEquals(her.getUid(), a.data.get(0).getUid());
		for (UserDo u : a.data) {
			assertTrue(DateUtil.birth2Age(u.getBirth()) >= 30 && u.getHeight() >= 160);
		}
		assertEquals(View.VISIBLE, a.searchNone.getVisibility());
		choose(a, a.rl_money, 4 - 1);
		// An income minimum of 4 is above her 3, so nothing matches.
		assertTrue(a.data.isEmpty());
		SearchDo s = saved();
		// All three filters and the city are kept in the saved options.
		assertTrue(s.getMinAge() == 30 && s.getMinHeight() == 160 && s.getIncome() == 4 && s.getCity() == 102);
	}

	@Test
	public void recommendCacheAgeNextPageAndAd() throws Exception {
		for (int i = 0; i < 4; i++) {
			other(101, false);
		}
		RecommendDao dao = new RecommendDao(F.APPLICATION);
		// A one-user cache stamped an hour ago is fresh. The tab shows it without fetching and
		// leaves the stamp unchanged.
		dao.setRecommendCache(0, Collections.singletonList(F.user));
		long fresh = System.currentTimeMillis() - 3600000;
		prop.setLong(SpKey.recommendCacheTime, fresh);
		Tab1RecommendActivity r = Robolectric.buildActivity(Tab1RecommendActivity.class).setup().get();
		// A fresh cache gives nothing to wait for, so the test sleeps and then drains the looper.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, r.adapter.getCount());
		assertEquals(fresh, prop.getLong(SpKey.recommendCacheTime, 0));

		// At 36 hours old the cache is stale: the tab fetches, stamps a newer time and caches the
		// page.
		long stale = System.currentTimeMillis() - 36 * 3600000L;
		prop.setLong(SpKey.recommendCacheTime, stale);
		Tab1RecommendActivity s = Robolectric.buildActivity(Tab1RecommendActivity.class).setup().get();
		Harness.waitFor(() -> prop.getLong(SpKey.recommendCacheTime, 0) > stale);
		// The fetched first page holds 9 users and replaces the cache for page 0.
		assertEquals(9, s.adapter.getCount());
		assertEquals(9, dao.getRecommendCache(0).size());
		s.mPullToRefreshView.footerRefreshing();
		Harness.waitFor(() -> s.adapter.getCount() > 9);
		// The ad opens BuyMonthActivity.
		s.ad.performClick();
		started(s, BuyMonthActivity.class);
	}

	private static PersonalInfoActivity profile(UserDo u, boolean next) {
		Intent in = new Intent().putExtra("UP", u).putExtra("person_next", next);
		PersonalInfoActivity p = Robolectric.buildActivity(PersonalInfoActivity.class, in).setup().get();
		// The title reads 加载中 until the profile has loaded.
		Harness.waitFor(() -> !"加载中".equals(p.title.getText().toString()));
		return p;
	}

	@Test
	public void profileFieldsPhotosHeartAndNextPerson() throws Exception {
		for (int i = 0; i < 17; i++) {
			other(0, false); // no city, no summary; the older 9 are page 1, where the next person comes from
		}
		UserDo her = other(102, true);
		File jpg = File.createTempFile("photo", ".jpg");
		// Two photos are uploaded, so the gallery's second cell exists and opens the flow at index
		// 1.
		us.uploadPhoto(her.getUid(), her.getSkey(), jpg);
		us.uploadPhoto(her.getUid(), her.getSkey(), jpg);
		PersonalInfoActivity p = profile(her, true);
		assertEquals("北京朝阳区", p.location.getText().toString());
		assertEquals("35", p.age.getText().toString());
		assertEquals("你好", p.monologue.getText().toString());

		((ViewGroup) p.gallery.getChildAt(0)).getChildAt(1).performClick();
		PhotoFlowActivity flow = Robolectric.buildActivity(PhotoFlowActivity.class, started(p, PhotoFlowActivity.class)).setup().get();
		assertEquals(1, flow.pager.getCurrentItem());

		// Sending a heart records her uid in the hearts set kept by PropertiesUtil.
		p.sendHeart.performClick();
		assertEquals("对方已收到您的心动提醒", ShadowToast.getTextOfLatestToast());
		assertTrue(prop.isHearted(her.getUid()));

		// person_right loads the next person; the wait ends when the uid changes and the title
		// shows the new nick.
		p.person_right.performClick();
		Harness.waitFor(() -> p.uid != her.getUid() && p.title.getText().toString().equals(p.userWrap.getUser().getNick()));
		assertEquals(2, (int) p.userWrap.getUser().getSex());
		// The next person has no city or summary, so location is empty and the monologue reads
		// 暂未填写.
		assertEquals(" 暂未填写", p.location.getText() + " " + p.monologue.getText());
		assertEquals(R.drawable.heart, shadowOf(p.sendHeartTip.getCompoundDrawables()[0]).getCreatedFromResId());
	}

	@Test
	public void profileByUidAloneWhileLoadingAndAfterAFailedLoad() {
		other(101, false);
		// No account has uid 99999999, so the profile load fails.
		Intent in = new Intent().putExtra("UI", 99999999).putExtra("person_next", true);
		PersonalInfoActivity p = Robolectric.buildActivity(PersonalInfoActivity.class, in).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		// While the profile is loading, the more, heart and phone buttons start no screen.
		click(p, R.id.more, R.id.sendHeart, R.id.sendPhone);
		assertNull(shadowOf((Activity) p).getNextStartedActivity());
		Harness.waitFor(() -> !loading.isShowing());
		// After the failed load the title stays 加载中, yet person_right still loads a next person.
		assertEquals("加载中", p.title.getText().toString());
		p.person_right.performClick();
		Harness.waitFor(() -> p.userWrap != null && p.userWrap.getUser().getNick().equals(p.title.getText().toString()));
	}

	private void bind(UserDo u, String phone) {
		// requestPhoneCode makes the back end print the code it sends. The regex takes the digits
		// after "code " and uses them to bind the phone.
		Matcher m = Pattern.compile("code (\\d+)").matcher(Harness.printed(() -> us.requestPhoneCode(u.getUid(), u.getSkey(), phone)));
		m.find();
		us.bindPhone(u.getUid(), u.getSkey(), phone, m.group(1));
	}

	private static void waitShown(String text) {
		Harness.waitFor(() -> text.equals(Harness.dialogText()));
	}

	@Test
	public void phoneExchangeSvipGateAndBothAsked() throws Exception {
		UserDo me = F.user, her = other(101, true);
		// Numbers are built from the uid so they differ per user; for example, uid 5 gives
		// 13910000005.
		String mine = "139" + (10000000 + me.getUid()), hers = "139" + (10000000 + her.getUid());
		bind(me, mine);
		bind(her, hers);
		PersonalInfoActivity p = profile(her, false);
		// Without SVIP the phone button shows a gate, and its cancle button opens
		// OldBuySvipActivity.
		p.sendPhone.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("只有开通SVIP的用户才能互换手机号码哦~", ((TextView) d.findViewById(R.id.content)).getText().toString());
		d.findViewById(R.id.cancle).performClick();
		started(p, OldBuySvipActivity.class);

		// With vip 8 on the device user, the gate is passed and the phone dialog opens.
		me.setVip(8);
		p.sendPhone.performClick();
		d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.phone)).setText(mine);
		d.findViewById(R.id.ok).performClick();
		// The phone entered in the dialog is saved to the stored user before the request is
		// reported as sent.
		assertEquals(mine, new UserDao(F.APPLICATION).getUser().getPhone());
		waitShown("请求已发送");

		// Switching F.user to her sends the request from her side. With both sides asking, it
		// reports 已交换手机号, and each profile then shows the other's number.
		F.user = her;
		her.setVip(8);
		her.setPhone(hers);
		profile(me, false).sendPhone.performClick();
		waitShown("已交换手机号");
		assertEquals(mine, profile(me, false).phone.getText().toString());
		F.user = me;
		assertEquals(hers, profile(her, false).phone.getText().toString());
	}
}
