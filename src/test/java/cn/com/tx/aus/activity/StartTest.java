/*
 * Drives MainActivity and the app's lifecycle tracking under Robolectric. Without a stored user,
 * MainActivity starts LoginActivity and finishes. With a stored user, it hosts four tab
 * activities, asks for confirmation before exiting, and logs in again with a new session key. The
 * third test sends the app to the background and then locks the screen, checking that
 * F.PRE_SYSTEM_STATE records each case and that coming back renews the key. Harness.waitFor blocks
 * until F.user's skey differs from a known one, which marks a completed login.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TabHost;

import cn.com.tx.aus.F;
import cn.com.tx.aus.Harness;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// Only a reset here, so each test decides whether a stored user exists.
		Harness.reset();
	}

	@Test
	public void withoutUserOpensLogin() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Harness.started(a, LoginActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void storedUserGetsTabsAndLogsInAgain() {
		String skey = Harness.user(1, "阿强").getSkey();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost host = a.findViewById(android.R.id.tabhost);
		// Index i of this array must match tab i of the host, in the order the tabs are added.
		Class<?>[] tabs = {Tab2SearchActivity.class, Tab3MessageActivity.class, Tab6NewFindActivity.class, Tab4NewMeActivity.class};
		assertEquals(tabs.length, host.getTabWidget().getTabCount());
		for (int i = 0; i < tabs.length; i++) {
			host.setCurrentTab(i);
			assertEquals(tabs[i], a.getCurrentActivity().getClass());
		}
		host.setCurrentTab(0);
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		decor.clearChildFocus(decor.getFocusedChild()); // no view of the tab holds focus
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key shows a confirmation dialog instead of finishing the activity.
		assertFalse(a.isFinishing());
		assertEquals("确定要退出吗？", Harness.dialogText());
		// The second login runs while the dialog is open; this waits until F.user's skey differs
		// from the one Harness.user stored.
		Harness.waitFor(() -> !skey.equals(F.user.getSkey()));
		// The renewed key is also written to the database, not only held in F.user.
		assertEquals(F.user.getSkey(), new UserDao(a).getUser().getSkey());
	}

	@Test
	public void comingBackLogsInAgain() {
		UserDo u = Harness.user(2, "小美");
		ActivityController<FindMyPassActivity> c = Robolectric.buildActivity(FindMyPassActivity.class).setup();
		// topTask sets which package counts as frontmost, so stopping the activity reads as the
		// app going to the background.
		Harness.topTask("com.other");
		c.pause().stop();
		assertEquals(F.SystemState.BACK, F.PRE_SYSTEM_STATE);
		// Switching back makes the restart count as returning to the app.
		Harness.topTask("cn.com.jq.aus");
		c.restart().resume();
		Harness.waitFor(() -> !u.getSkey().equals(F.user.getSkey()));
		String skey = F.user.getSkey();
		c.pause();
		// A screen-off broadcast while paused is what records LOCK.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(F.SystemState.LOCK, F.PRE_SYSTEM_STATE);
		c.resume();
		// Resuming after the lock must log in once more, compared against the key from the first
		// renewal.
		Harness.waitFor(() -> !skey.equals(F.user.getSkey()));
	}
}
