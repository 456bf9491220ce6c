/*
 * Tests the purchase screens: entry points to BuyVipActivity, each payment type's answer, the
 * prepaid-card form, the new-user offer shown on back, and the paid path. AusBackend.paid decides
 * whether payments are answered as paid; it is static, so tearDown sets it back to false after
 * each test. shown and waitShown read the content text of the latest showing dialog, and waitShown
 * polls for a prefix.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.Harness.click;
import static cn.com.tx.aus.Harness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.Harness;
import cn.com.tx.aus.activity.adapter.SearchAdapter;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.enums.VipEnum;
import standin.backend.AusBackend;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@Before
	public void setUp() {
		Harness.reset();
		Harness.user(1, "买家");
	}

	@After
	public void tearDown() {
		// Reset after every test because the flag is static and would carry into the next test.
		AusBackend.paid = false;
	}

	/** The text of the message dialog shown last, or null. */
	private static String shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.content);
		return t == null ? null : t.getText().toString();
	}

	private static void waitShown(String text) {
		// Matches by prefix because some messages carry more text, such as the order number after
		// "订单号：".
		Harness.waitFor(() -> shown() != null && shown().startsWith(text));
	}

	@Test
	public void vipScreenOpensFromMeTabAndSearchRowTip() {
		Tab4NewMeActivity me = Robolectric.buildActivity(Tab4NewMeActivity.class).setup().get();
		click(me, R.id.iv_friend_prerogative);
		started(me, BuyVipActivity.class);
		// Seven copies of the current user fill the adapter; the tip on row 0 must handle the
		// click and open BuyVipActivity.
		View row = new SearchAdapter(me, Collections.nCopies(7, F.user)).getView(0, null, null);
		assertTrue(row.findViewById(R.id.tip).performClick());
		started(me, BuyVipActivity.class);
	}

	@Test
	public void eachPayTypeReachesItsUnpaidAnswer() {
		BuyCoinActivity coin = Robolectric.buildActivity(BuyCoinActivity.class).setup().get();
		// click presses the ids in order: open more payment types, choose one, then buy.
		click(coin, R.id.jd_more_zhifu_type, R.id.jd_zhifu_layout3, R.id.jd_buy);
		waitShown("支付未完成");

		OldBuySvipActivity svip = Robolectric.buildActivity(OldBuySvipActivity.class).setup().get();
		click(svip, R.id.sv_mor_buy_type, R.id.sv_zhifu_layout2, R.id.sv_buy);
		waitShown("支付未完成");

		BuyMonthActivity month = Robolectric.buildActivity(BuyMonthActivity.class).setup().get();
		click(month, R.id.by_buy);
		// The month screen has one buy button, and its answer is "用户取消".
		waitShown("用户取消");

		BuyVipActivity vip = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
		click(vip, R.id.vip_more_zhifu_type, R.id.vip_layout2, R.id.vip_zhifu_layout4, R.id.vip_buy);
		// The one-slot array lets the lambda keep the intent it polled; the start is checked only
		// after the dialog closes.
		Intent[] next = new Intent[1];
		Harness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && (next[0] = shadowOf((Activity) vip).getNextStartedActivity()) != null);
		assertEquals(RechargeableActivity.class.getName(), next[0].getComponent().getClassName());
		// The layout2 package with pay type 4 goes to RechargeableActivity with sellId 2.
		assertEquals(2, next[0].getIntExtra("sellId", 0));

		// After the aus.server property is changed, an order with pay type 3 ends in "支付失败".
		System.setProperty("aus.server", "http://127.0.0.1:1/aus");
		click(vip, R.id.vip_zhifu_layout3, R.id.vip_buy);
		waitShown("支付失败");
	}

	@Test
	public void cardFormRefusesEmptyFieldsThenPays() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RechargeableActivity.class).putExtra("sellId", 200);
		RechargeableActivity a = Robolectric.buildActivity(RechargeableActivity.class, in).setup().get();
		// sellId 200 shows an amount containing "30.00"; empty card number and then empty password
		// are each refused in a dialog.
		assertTrue(((TextView) a.findViewById(R.id.card_amt)).getText().toString().contains("30.00"));
		click(a, R.id.card_submit);
		assertEquals("请输入充值卡卡号", shown());
		((EditText) a.findViewById(R.id.card_no)).setText("1234567890");
		click(a, R.id.card_submit);
		assertEquals("请输入充值卡密码", shown());
		((EditText) a.findViewById(R.id.card_pwd)).setText("0987654321");
		click(a, R.id.card_submit);
		waitShown("支付未完成");
	}

	@Test
	public void newUserBackShowsOfferWhoseButtonGivesAnOrder() {
		BuyCoinActivity coin = Robolectric.buildActivity(BuyCoinActivity.class).setup().get();
		// For a new user, back shows the offer dialog instead of finishing; its ok button places
		// an order numbered with the uid followed by "-203-".
		click(coin, R.id.back);
		assertFalse(coin.isFinishing());
		assertEquals("新人福利", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick());
		waitShown("订单号：" + F.user.getUid() + "-203-");

		BuyMonthActivity month = Robolectric.buildActivity(BuyMonthActivity.class).setup().get();
		// The month screen handles the back key the same way through onKeyDown.
		month.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(month.isFinishing());
		assertEquals("新人福利", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText());
	}

	@Test
	public void paidAnswerRefreshesVipInfoAndEndsTheOffer() {
		AusBackend.paid = true;
		BuyCoinActivity coin = Robolectric.buildActivity(BuyCoinActivity.class).setup().get();
		// With paid answers, the layout2 package with pay type 2 succeeds, setting coin to 44 and
		// VIP to COIN in memory and in the database.
		click(coin, R.id.jd_more_package, R.id.jd_layout2, R.id.jd_more_zhifu_type, R.id.jd_zhifu_layout2, R.id.jd_buy);
		waitShown("支付成功");
		Harness.waitFor(() -> Integer.valueOf(44).equals(F.user.getCoin()));
		assertEquals(VipEnum.COIN.id, (int) F.user.getVip());
		assertEquals(44, (int) new UserDao(coin).getUser().getCoin());

		Tab4NewMeActivity me = Robolectric.buildActivity(Tab4NewMeActivity.class).setup().get();
		// A fresh Me tab then shows vip3 and hides vip1.
		assertEquals(View.VISIBLE, me.findViewById(R.id.vip3).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.vip1).getVisibility());

		// After the payment, back finishes the screen because the offer is no longer shown.
		click(coin, R.id.back);
		assertTrue(coin.isFinishing());
	}
}
