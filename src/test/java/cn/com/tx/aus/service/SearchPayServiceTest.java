/*
 * Runs UserService, SnsService and PayService calls under Robolectric against the back end that
 * Harness sets up. profile creates a user through Harness.user, then sets birth, height, income
 * and city with amUser. search and recommend wrap the SnsService calls and parse the results into
 * users. F.user is cleared after each test, so no later test inherits it.
 */
package cn.com.tx.aus.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Harness;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.enums.SellEnum;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The calls that read F.user (amUser, PayService) and search/recommend over profiles set through
 * amUser, against the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPayServiceTest {

	@Before
	public void setUp() {
		Harness.reset();
	}

	@After
	public void tearDown() {
		F.user = null;
	}

	private static String ok(AusResultDo r) {
		// A failed call fails the test with the server's own message; otherwise the result is
		// turned into a string for JSON parsing.
		assertFalse(r.getErrorMessage(), r.isError());
		return String.valueOf(r.getResut());
	}

	/** A new user (F.user) whose age, height, income and city are then set through amUser. */
	private static UserDo profile(int sex, int age, int height, int income, int city) {
		UserDo u = Harness.user(sex, "用户" + age);
		// The birth date is set the given number of years before now, so the age works out the
		// same on any run date.
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -age);
		UserDo edit = new UserDo();
		edit.setUid(u.getUid());
		edit.setBirth(birth.getTimeInMillis());
		edit.setHeight(height);
		edit.setIncome(income);
		// The province is the city code divided by 100, so 3001 and 3002 both give 30.
		edit.setProvince(city / 100);
		edit.setCity(city);
		ok(UserService.getInstance().amUser(edit, null, null));
		return u;
	}

	private static List<UserDo> search(UserDo me, SearchDo s, int pg) {
		return JsonUtil.Json2List(ok(SnsService.getInstance().search(me.getUid(), me.getSkey(), s, pg)), UserDo.class);
	}

	private static List<UserDo> recommend(UserDo me, int pg) {
		return JsonUtil.Json2List(ok(SnsService.getInstance().recommend(me.getUid(), me.getSkey(), pg)), UserDo.class);
	}

	@Test
	public void searchFiltersAndPagesRecommendPagesOppositeSex() {
		// Twelve women, i from 0 to 11: age 20+i, height 155+i, income i%5+1, city 3001 for even i
		// and 3002 for odd i.
		for (int i = 0; i < 12; i++) {
			profile(2, 20 + i, 155 + i, i % 5 + 1, i % 2 == 0 ? 3001 : 3002);
		}
		UserDo me = profile(1, 30, 175, 3, 3001);
		SearchDo s = new SearchDo();
		// Locate 30 matches the province of every profile. The 12 women come back as one page of
		// 10 and one page of 2, with uids in descending order.
		s.setLocate(30);
		List<UserDo> first = search(me, s, 0);
		assertEquals(10, first.size());
		assertTrue(first.get(0).getUid() > first.get(9).getUid());
		assertEquals(2, search(me, s, 1).size());

		// Only odd i are in city 3002. Age 22 to 27 leaves i=3, 5 and 7. Height 159 to 170 drops
		// i=3, which is 158. Income 2 drops i=5, with income 1, but keeps i=7, with income 3, so
		// income acts as a lower bound. The result is height 162.
		s.setSex((byte) 2);
		s.setCity(3002);
		s.setMinAge((byte) 22);
		s.setMaxAge((byte) 27);
		s.setMinHeight(159);
		s.setMaxHeight(170);
		s.setIncome((byte) 2);
		List<UserDo> found = search(me, s, 0);
		assertEquals(1, found.size());
		assertEquals(162, found.get(0).getHeight().intValue());

		List<UserDo> rec = recommend(me, 0);
		// Recommend returns 9 users on page 0, all of the opposite sex; page 1 continues with
		// lower uids.
		assertEquals(9, rec.size());
		for (UserDo u : rec) {
			assertEquals(2, u.getSex().intValue());
		}
		assertTrue(rec.get(8).getUid() > recommend(me, 1).get(0).getUid());
	}

	@Test
	public void amUserUploadsFaceAndPaymentsStayUnpaid() throws Exception {
		UserDo me = Harness.user(1, "阿强");
		// A two-byte file is used as the face, so the bytes downloaded from the returned URL can
		// be compared exactly.
		File face = File.createTempFile("face", ".jpg");
		Files.write(face.toPath(), new byte[] { 7, 8 });
		UserDo edit = new UserDo();
		edit.setUid(me.getUid());
		edit.setNick("强哥");
		edit.setFaceLocal(face.getPath());
		UserWantDo want = new UserWantDo();
		want.setMinAge(20);
		JSONObject r = JSON.parseObject(ok(UserService.getInstance().amUser(edit, want, face)));
		assertEquals("强哥", r.getJSONObject("user").getString("nick"));
		assertEquals(20, r.getJSONObject("userWant").getIntValue("minAge"));
		assertArrayEquals(new byte[] { 7, 8 }, new URL(r.getJSONObject("user").getString("face")).openStream().readAllBytes());

		PayService pay = PayService.getInstance();
		// No payment call completes: each answers 支付未完成, and vip info still shows zero vip and
		// coin.
		assertEquals("支付未完成", ok(pay.payByCredit(SellEnum.SVIP.id)));
		assertEquals("支付未完成", ok(pay.payByDebit(SellEnum.VIP_1_MONTH.id)));
		assertEquals("支付未完成", ok(pay.payByNonBank(SellEnum.COIN_15.id, "30", "123456", "654321", "SZX")));
		// Creating an order still returns a non-empty order string.
		assertFalse(ok(pay.newOrder(SellEnum.COIN_1.id)).isEmpty());
		JSONObject vip = JSON.parseObject(ok(UserService.getInstance().vipInfo(me.getUid(), me.getSkey())));
		assertEquals(0, vip.getIntValue("vip") + vip.getIntValue("coin"));
	}

}
