/*
 * Checks the date, profile-text, VIP and profile-completeness helpers under Robolectric. yearsAgo
 * builds a timestamp some years before now, shifted by days, so the age checks hold on any run
 * date. star fixes a date in 1990 to test the boundaries between signs. The percent test sets
 * F.user, and tearDown clears it after every test.
 */
package cn.com.tx.aus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWantDo;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@After
	public void tearDown() {
		F.user = null;
	}

	private static long yearsAgo(int years, int addDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -years);
		// A shift of +1 day puts the birthday tomorrow, so the age is one less: 25 years minus a
		// day gives 24.
		c.add(Calendar.DAY_OF_MONTH, addDays);
		return c.getTimeInMillis();
	}

	private static String star(int month, int day) {
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, hence month - 1.
		c.set(1990, month - 1, day, 12, 0);
		return DateUtil.getStarByBirth(c.getTimeInMillis());
	}

	@Test
	public void ageStarAndTime() {
		assertEquals(25, DateUtil.birth2Age(yearsAgo(25, 0)));
		assertEquals(24, DateUtil.birth2Age(yearsAgo(25, 1)));
		assertEquals(0, DateUtil.birth2Age(null));
		// Each pair checks the last day of one sign and the first day of the next.
		assertEquals("摩羯座", star(1, 19));
		assertEquals("水瓶座", star(1, 20));
		assertEquals("双鱼座", star(3, 20));
		assertEquals("白羊座", star(3, 21));
		assertEquals("射手座", star(12, 21));
		assertEquals("摩羯座", star(12, 22));
		assertTrue(DateUtil.formatTime(System.currentTimeMillis()).matches("\\d\\d:\\d\\d"));
		// A time two days ago is shown as month-day, while the current time is shown as
		// hour:minute.
		assertTrue(DateUtil.formatTime(yearsAgo(0, -2)).matches("\\d\\d-\\d\\d"));
	}

	@Test
	public void userTextsLeaveOutMissingFields() {
		UserDo u = new UserDo();
		assertEquals("", AusUtil.getAgeHeightMarryEdu(u));
		u.setHeight(170);
		u.setEdu(3);
		// Income 0 is left out, giving "170cm 本科".
		u.setIncome(0);
		assertEquals("170cm 本科", AusUtil.getHeightEduIncome(u));
		u.setBirth(yearsAgo(25, 0));
		u.setMarry(1);
		u.setIncome(2);
		assertEquals("25岁 170cm 2000-5000元", AusUtil.getAgeHeightIncome(u));
		assertEquals("25岁 170cm 未婚 本科", AusUtil.getAgeHeightMarryEdu(u));
		// A null or 0 bound counts as absent: no bounds gives 不限, only a minimum gives 以上, only a
		// maximum gives 以下.
		assertEquals("不限", AusUtil.getWantAge(null, 0));
		assertEquals("20岁以上", AusUtil.getWantAge(20, null));
		assertEquals("30岁以下", AusUtil.getWantAge(0, 30));
		assertEquals("160-175cm", AusUtil.getWantHeight(160, 175));
		assertFalse(AusUtil.getWealthTip(null).equals(AusUtil.getWealthTip(600)));
	}

	@Test
	public void vipIsABitmask() {
		// Bits 1 and 8 are set, so the VIP and SVIP checks pass, the month and coin checks fail,
		// and a null value is not VIP.
		Integer vip = 1 | 8;
		assertTrue(VipUtil.isVipUser(vip));
		assertTrue(VipUtil.isSvipUser(vip));
		assertFalse(VipUtil.isMonthUser(vip));
		assertFalse(VipUtil.isCoinUser(vip));
		assertFalse(VipUtil.isVipUser(null));
	}

	@Test
	public void percentCountsUserWishesAndPhotos() {
		F.user = new UserDo();
		F.user.setUid(7);
		// A user with only a uid scores 0.
		assertEquals(0, StringUtil.percent(RuntimeEnvironment.getApplication()));

		UserDo u = F.user;
		u.setNick("小明");
		u.setFace("f.png");
		u.setSummary("你好");
		u.setBirth(yearsAgo(25, 0));
		u.setSex(1); u.setProvince(1); u.setCity(2); u.setHeight(170); u.setWeight(60); u.setBlood(1);
		u.setEdu(3); u.setJob(1); u.setIncome(2); u.setBeauty(1); u.setHouse(1); u.setMarry(1);
		u.setWantBaby(1); u.setRmtLove(1); u.setMsex(1); u.setWithFamily(1); u.setLike(1);
		u.setInterest(3); u.setPersonal(3); u.setBright(1);
		// The user fields alone give 24; the want row and the photo below raise the score to 32.
		assertEquals(24, StringUtil.percent(RuntimeEnvironment.getApplication()));

		UserWantDo w = new UserWantDo();
		w.setUid(7); w.setProvince(1); w.setMinAge(20); w.setMaxAge(30); w.setMinHeight(160);
		w.setMaxHeight(180); w.setMinIncome(2); w.setMinEdu(3);
		// Both rows are stored under uid 7 to match F.user, so percent finds them.
		new UserWantDao(RuntimeEnvironment.getApplication()).addUserWant(w);
		UserPhotoDo p = new UserPhotoDo();
		p.setUid(7);
		p.setPhoto("p.png");
		new UserPhotoDao(RuntimeEnvironment.getApplication()).addUserPhoto(p);
		assertEquals(32, StringUtil.percent(RuntimeEnvironment.getApplication()));
	}
}
