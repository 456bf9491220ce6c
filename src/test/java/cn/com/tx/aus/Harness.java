package cn.com.tx.aus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.AusBackend;

/**
 * Test support: the stand-in back end in-process, registered and stored users, the host's top
 * task, waiting for worker threads, and the screen steps the tests share.
 */
public class Harness {

	private static AusBackend backend;

	/** Starts the stand-in once and points the services at it; clears the app's static state. */
	public static AusBackend reset() {
		if (backend == null) {
			backend = AusBackend.start(0, 0);
		}
		System.setProperty("aus.server", "http://127.0.0.1:" + backend.getHttpPort() + "/aus");
		BaseActivity.clearAll();
		SocketManager.getInstance().stop();
		F.user = null;
		F.PRE_SYSTEM_STATE = F.SystemState.ORIGIN;
		topTask("cn.com.jq.aus");
		return backend;
	}

	/** Registers a user on the stand-in and stores it as this device's user, as sign-up does. */
	public static UserDo user(int sex, String nick) {
		AccountDo a = account(sex, nick);
		UserDo u = new UserDo();
		u.setUid(a.getUid());
		u.setSkey(a.getSkey());
		u.setPassword(a.getPassword());
		u.setSex(sex);
		u.setNick(nick);
		u.setProvince(1);
		u.setCity(101);
		u.setBright(1);
		u.setIsMe(true);
		new UserDao(RuntimeEnvironment.getApplication()).addUser(u);
		F.user = u;
		F.SOCKET_IP = a.getIp();
		F.SOCKET_PORT = a.getPort();
		return u;
	}

	/** Registers an account on the stand-in (北京东城区, first bright, no face); nothing is stored. */
	public static AccountDo account(int sex, String nick) {
		return JsonUtil.Json2T(UserService.getInstance().fastRegister(sex, nick, 1, 101, 10101, 1, null)
				.getResut().toString(), AccountDo.class);
	}

	/** Sets the host's top task: this app's package keeps it in front, another puts it behind. */
	public static void topTask(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** Runs the main looper until the condition holds (worker threads post their results there). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Clicks the views in turn; each must take the click. */
	public static void click(Activity a, int... ids) {
		for (int id : ids) {
			assertTrue(a.findViewById(id).performClick());
		}
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The next screen a started, which must be c. */
	public static Intent started(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The message (R.id.content) of the dialog shown last. */
	public static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
	}

	public static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** What is printed while r runs (the stand-in prints the phone codes it sends). */
	public static String printed(Runnable r) {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			r.run();
		} finally {
			System.setOut(out);
		}
		return log.toString();
	}
}
