/*
 * Drives the login screen, the four-page sign-up wizard and the register screen under Robolectric
 * against the back end that Harness.reset starts. The tests check that validation messages appear
 * in order, that UserDao stores the account, and that the app hands over to MainActivity. Results
 * show up only in the latest alert, dialog or toast, so small helpers read those. account()
 * creates a server account the device has not stored, so a login has to fetch it.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.Harness.click;
import static cn.com.tx.aus.Harness.started;
import static cn.com.tx.aus.Harness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.Harness;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Reads the device's stored user, which the screens write after a successful login or sign-up.
	 */
	private UserDao users = new UserDao(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		Harness.reset();
	}

	/**
	 * Returns an empty string before any alert exists, so waitFor conditions can call it safely.
	 */
	private static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : shadowOf(d).getMessage().toString();
	}

	/**
	 * Presses R.id.ok on whichever dialog was shown last.
	 */
	private static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The new account is shown; confirming it enters the tabs. */
	private void enter(Activity a, String nick) throws Exception {
		// Polls until the result dialog lists both the new uid and the password. F.user is checked
		// first, so the uid lookup never reads a null user.
		Harness.waitFor(() -> F.user != null && alert().contains(F.user.getUid() + "") && alert().contains(F.user.getPassword()));
		// The positive button continues to the tabs. The looper is idled so that the posted start
		// of MainActivity has run before it is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		started(a, MainActivity.class);
		assertTrue(a.isFinishing());
		assertEquals(nick, users.getUser().getNick());
	}

	/** An account on the stand-in that this device has not stored. */
	private UserDo account() {
		// Harness.user registers and stores the user; clearing the table and F.user afterwards
		// leaves the account known only to the server.
		UserDo u = Harness.user(1, "阿强");
		users.clear();
		F.user = null;
		return u;
	}

	@Test
	public void login() throws Exception {
		UserDo u = account();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The forgot-password link opens FindMyPassActivity, and the login screen stays in use for
		// the rest of the test.
		click(a, R.id.forget_pwd);
		started(a, FindMyPassActivity.class);
		type(a, R.id.loginAccount, "abc");
		click(a, R.id.login_btn);
		assertEquals("账号必须为数字哦~", alert());
		type(a, R.id.loginAccount, "");
		click(a, R.id.login_btn);
		// An empty account is reported as blank, not as non-numeric.
		assertEquals("账号或密码不能为空", alert());
		type(a, R.id.loginPassword, "x");
		// Twenty digits are all numeric but too long for a uid, and the screen still reports them
		// as not a number.
		type(a, R.id.loginAccount, "99999999999999999999");
		click(a, R.id.login_btn);
		assertEquals("账号必须为数字哦~", alert());
		type(a, R.id.loginAccount, u.getUid() + "");
		type(a, R.id.loginPassword, "x");
		click(a, R.id.login_btn);
		// Captures the loading dialog, so the wait ends once the failed login call returns.
		Dialog loading = ShadowDialog.getLatestDialog();
		Harness.waitFor(() -> !loading.isShowing());
		assertEquals("账号或密码错误", alert());
		type(a, R.id.loginPassword, u.getPassword());
		click(a, R.id.login_btn);
		Harness.waitFor(a::isFinishing);
		// The stored user must carry the server's skey and password and match F.user. A wish
		// record must also be stored under the same uid.
		UserDo me = users.getUser();
		assertEquals(u.getSkey(), me.getSkey());
		assertEquals(u.getPassword(), me.getPassword());
		assertEquals(me.getUid(), F.user.getUid());
		assertEquals(me.getUid(), new UserWantDao(a).getUserWant(me.getUid()).getUid());
		started(a, MainActivity.class);
	}

	@Test
	public void signUpWizard() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The agreement starts checked. One click unchecks it, so sign-up is refused with a toast;
		// the second click checks it again.
		click(login, R.id.agree_btn);
		click(login, R.id.regist_btn);
		assertEquals("请先同意用户协议！", toast());
		click(login, R.id.agree_btn);
		click(login, R.id.regist_btn);
		// The wizard is built from the intent the login screen started.
		NewRegisterActivity a = Robolectric.buildActivity(NewRegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		TextView title = a.findViewById(R.id.title_name);
		// Choosing a sex moves to page 2, and the back button returns to page 1.
		click(a, R.id.girl);
		assertEquals("注册 2/4", title.getText().toString());
		click(a, R.id.back);
		assertEquals("注册 1/4", title.getText().toString());
		click(a, R.id.girl);
		click(a, R.id.confirm);
		// The hardware back key on page 3 steps back to page 2 instead of leaving the screen.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("注册 2/4", title.getText().toString());
		click(a, R.id.confirm);
		click(a, R.id.bright2_layout);
		assertEquals("注册 4/4", title.getText().toString());
		View page = a.findViewById(R.id.parent_layout);
		// A rightward drag from x 100 to x 200 on the page swipes back from page 4 to page 3.
		shadowOf(page).getOnTouchListener().onTouch(page, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 9, 0));
		shadowOf(page).getOnTouchListener().onTouch(page, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 9, 0));
		assertEquals("注册 3/4", title.getText().toString());
		click(a, R.id.bright2_layout);
		click(a, R.id.submit);
		assertEquals("昵称不能为空哦", toast());
		// The face dialog's cancle button starts a capture with an output Uri. The test creates
		// that file and returns RESULT_OK so the screen takes it as the face.
		click(a, R.id.faceItemLayout);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).createNewFile();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		type(a, R.id.name, "小美");
		click(a, R.id.submit);
		// Finishing the wizard also finishes the login screen that opened it.
		enter(a, "小美");
		assertTrue(login.isFinishing());
		// The face uploads after the user enters the tabs; the stored face becomes a /aus/file/
		// path once the upload is done.
		Harness.waitFor(() -> users.getUser().getFace().contains("/aus/file/"));
	}

	@Test
	public void registerScreenChecksInOrder() throws Exception {
		// This screen checks in order: agreement, network, nick, sex, city, then bright. Each
		// click below clears exactly one of these checks.
		JQRegisterActivity a = Robolectric.buildActivity(JQRegisterActivity.class).setup().get();
		click(a, R.id.agree_btn);
		click(a, R.id.regist_btn);
		assertEquals("请先同意用户协议", toast());
		click(a, R.id.agree_btn);
		ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network the register button shows the network alert. The original info is
		// put back so later steps reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(a, R.id.regist_btn);
		assertEquals("网络连接异常,请确认您已经连入互联网", alert());
		shadowOf(cm).setActiveNetworkInfo(net);
		click(a, R.id.regist_btn);
		assertEquals("昵称不能为空哦", toast());
		type(a, R.id.et_name, "小红");
		click(a, R.id.regist_btn);
		assertEquals("请选择您的性别", toast());
		click(a, R.id.tv_sax);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 0);
		click(a, R.id.regist_btn);
		assertEquals("请选择您的城市", toast());
		click(a, R.id.rel_city);
		// Confirming the city dialog as it opens accepts its preset choice.
		ok();
		click(a, R.id.regist_btn);
		assertEquals("请选择您的亮点", toast());
		click(a, R.id.tv_merit);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 0);
		click(a, R.id.regist_btn);
		// One more confirmation dialog has to be accepted before the account is created.
		ok();
		enter(a, "小红");
		// Item 1 in both the sex list and the bright list is stored as 2.
		assertEquals(2, (int) users.getUser().getSex());
		assertEquals(2, (int) users.getUser().getBright());
	}

	@Test
	public void registerScreenFindsPasswordAndLogsIn() throws Exception {
		// The phone number has no bound account, so the find-password request ends with a toast.
		UserDo u = account();
		JQRegisterActivity a = Robolectric.buildActivity(JQRegisterActivity.class).setup().get();
		click(a, R.id.findpassword);
		FindMyPassActivity find = Robolectric.buildActivity(FindMyPassActivity.class,
				shadowOf((Activity) a).getNextStartedActivity()).setup().get();
		click(find, R.id.find_submit);
		assertEquals("请输入手机号码", toast());
		type(find, R.id.find_phone, "13900000000");
		click(find, R.id.find_submit);
		Harness.waitToast("该手机号未绑定账号");
		click(a, R.id.login);
		ok();
		// Confirming the login dialog while it is empty gives the blank alert; a second dialog is
		// then filled in.
		assertEquals("账号或密码不能为空", alert());
		click(a, R.id.login);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.loginAccount)).setText(u.getUid() + "");
		((TextView) d.findViewById(R.id.loginPassword)).setText(u.getPassword());
		ok();
		Harness.waitFor(a::isFinishing);
		started(a, MainActivity.class);
		assertEquals(u.getUid(), F.user.getUid());
		// Logging in from this screen also finishes the find-password screen it opened earlier.
		assertTrue(find.isFinishing());
	}
}
