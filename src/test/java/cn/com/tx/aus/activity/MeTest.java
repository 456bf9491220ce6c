/*
 * Robolectric tests for the Me tab and the screens it opens: profile and wish editing, head-photo
 * upload, the photo album, feedback, ID and phone verification, and log off. setUp stores a user
 * plus an empty wish row and then sets up the tab once; tests reuse that controller. After a child
 * activity saves data, tests call me.pause().resume() so the tab's resume path runs again before
 * its views are checked. Helpers open a child screen from its start intent, answer list dialogs,
 * write real JPEG files and answer gallery picks.
 */
package cn.com.tx.aus.activity;

import static cn.com.tx.aus.Harness.click;
import static cn.com.tx.aus.Harness.started;
import static cn.com.tx.aus.Harness.type;
import static cn.com.tx.aus.Harness.waitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.Harness;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.util.PropertiesUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

	/**
	 * users reads the stored user back from the database; me is kept so tests can drive the tab's
	 * lifecycle, and m is its activity.
	 */
	private UserDao users;
	private ActivityController<Tab4NewMeActivity> me;
	private Activity m;

	@Before
	public void setUp() {
		Harness.reset();
		Harness.user(1, "阿强");
		// A wish row with only the uid set is stored before the tab is built;
		// noWishesStoredShowsNoLimit clears it to check the case with none.
		UserWantDo want = new UserWantDo();
		want.setUid(F.user.getUid());
		new UserWantDao(F.APPLICATION).addUserWant(want);
		users = new UserDao(F.APPLICATION);
		me = Robolectric.buildActivity(Tab4NewMeActivity.class).setup();
		m = me.get();
	}

	/**
	 * Joins the texts of ids in order with single spaces; for example, "B型" and "旅游 电影" give "B型
	 * 旅游 电影". Leading empty texts add no space, because the separator depends on s being
	 * non-empty.
	 */
	private static String text(Activity a, int... ids) {
		String s = "";
		for (int id : ids) {
			s += (s.isEmpty() ? "" : " ") + ((TextView) a.findViewById(id)).getText();
		}
		return s;
	}

	/**
	 * Building from the started intent carries its extras into the child activity.
	 */
	private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		click(from, id);
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/**
	 * Clicks each position, in order, in the latest dialog's list, using the position as the id
	 * too. For multi-select lists the caller presses ok on the returned dialog.
	 */
	private static Dialog pick(int... positions) {
		Dialog d = ShadowDialog.getLatestDialog();
		for (int p : positions) {
			((ListView) d.findViewById(R.id.list)).performItemClick(null, p, p);
		}
		return d;
	}

	/**
	 * Writes a 300x200 all-black RGB JPEG, creating parent folders first, so upload and crop code
	 * get a decodable file.
	 */
	private static File jpeg(File f) throws Exception {
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/** Answers a's gallery pick with f. */
	private static void picked(Activity a, File f) {
		// getNextStartedActivityForResult consumes the pending request, so each call answers
		// exactly one pick.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void editProfileShowsOnMeTab() {
		// Initial values for a profile with nothing filled in, including the 16% completion.
		assertEquals("未填写 未填写 不限 不限 不限 尚未填写个人资料 北京东城区 16%", text(m, R.id.blood, R.id.interest, R.id.domicile,
				R.id.personals_age, R.id.personals_income, R.id.signature, R.id.location, R.id.percent));
		PersonalEditActivity edit = open(m, R.id.iv_alter, PersonalEditActivity.class);
		// A nick of one space is refused, so blank-after-trim counts as empty.
		type(edit, R.id.edit_nick, " ");
		click(edit, R.id.save);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.edit_nick, "强哥");
		ViewGroup rows = edit.findViewById(R.id.edit_rows);
		// In row 4's single-choice list, position 1 is stored as blood 2, shown as "B型".
		rows.getChildAt(4).performClick();
		pick(1);
		// Row 16 is multi-select: positions 0 and 2 are ticked and ok joins them as "旅游 电影".
		rows.getChildAt(16).performClick();
		pick(0, 2).findViewById(R.id.ok).performClick();
		assertEquals("旅游 电影", ((TextView) ((ViewGroup) rows.getChildAt(16)).getChildAt(1)).getText());
		click(edit, R.id.save);
		Harness.waitFor(edit::isFinishing);
		assertEquals(2, (int) users.getUser().getBlood());
		me.pause().resume();
		assertEquals("强哥 B型 旅游 电影", text(m, R.id.name, R.id.blood, R.id.interest));
	}

	@Test
	public void editWishes() {
		PersonalWantActivity want = open(m, R.id.iv_alter2, PersonalWantActivity.class);
		ViewGroup rows = want.findViewById(R.id.want_rows);
		// Row 0 position 1 sets domicile "北京"; row 1 position 5 stores minAge 22, which the tab
		// shows as "22岁以上".
		rows.getChildAt(0).performClick();
		pick(1);
		rows.getChildAt(1).performClick();
		pick(5);
		click(want, R.id.save);
		Harness.waitFor(want::isFinishing);
		assertEquals(22, (int) new UserWantDao(want).getUserWant(F.user.getUid()).getMinAge());
		me.pause().resume();
		assertEquals("北京 22岁以上", text(m, R.id.domicile, R.id.personals_age));
	}

	@Test
	public void noWishesStoredShowsNoLimit() {
		// The user's own edu and income are set but no wish row exists; both wish fields still
		// show "不限".
		F.user.setEdu(3);
		F.user.setIncome(3);
		new UserWantDao(F.APPLICATION).clear();
		me.pause().resume();
		assertEquals("不限 不限", text(m, R.id.personals_education, R.id.personals_income));
	}

	@Test
	public void headUploadAndFailure() throws Exception {
		// The ok source starts an activity for a result; a cancelled result must start nothing
		// further.
		click(m, R.id.face);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(m).getNextStartedActivityForResult());
		// Each round takes the cancle source, answers with a media URI, then writes a JPEG to the
		// crop request's EXTRA_OUTPUT path before returning the crop result.
		for (int round = 0; round < 2; round++) {
			click(m, R.id.face);
			ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
			shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/1")));
			Intent crop = shadowOf(m).getNextStartedActivityForResult().intent;
			File f = jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			String face = F.user.getFace();
			shadowOf(m).receiveResult(crop, Activity.RESULT_OK, null);
			if (round == 0) {
				Harness.waitFor(() -> "上传成功！审核中".equals(Harness.dialogText()));
				// Round 0 must save the local path in F.user and the database, and serve the same
				// bytes from the returned face URL.
				assertEquals(f.getPath() + " " + f.getPath(), F.user.getFaceLocal() + " " + users.getUser().getFaceLocal());
				assertTrue(F.user.getFace().startsWith("http://127.0.0.1"));
				assertEquals(F.user.getFace(), users.getUser().getFace());
				assertArrayEquals(Files.readAllBytes(f.toPath()), new URL(F.user.getFace()).openStream().readAllBytes());
				// The changed skey makes round 1's upload fail, so the face URL must stay as saved
				// before it.
				F.user.setSkey("stale");
			} else {
				Harness.waitFor(() -> "上传失败".equals(Harness.dialogText()));
				assertEquals(face, F.user.getFace());
			}
		}
	}

	@Test
	public void photosAddAndDelete() throws Exception {
		ViewGroup strip = (ViewGroup) ((ViewGroup) m.findViewById(R.id.photos)).getChildAt(0);
		// With no photos, the strip holds one child, and clicking it opens the album.
		assertEquals(1, strip.getChildCount());
		strip.getChildAt(0).performClick();
		Activity album = Robolectric.buildActivity(PersonalPhotoActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		GridView grid = album.findViewById(R.id.photo_grid);
		grid.performItemClick(null, 0, 0);
		picked(album, jpeg(new File(F.USER_PIC_LOCAL, "pick.jpg")));
		UserPhotoDao photos = new UserPhotoDao(album);
		// After the pick, the grid has two items while the DAO holds one photo, so the grid shows
		// one item besides the photos.
		Harness.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals(1, photos.getUserPhotos(F.user.getUid()).size());
		me.pause().resume();
		assertEquals(2, strip.getChildCount());
		// Long-clicking item 0 and confirming deletes the photo from both grid and DAO.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Harness.waitFor(() -> grid.getAdapter().getCount() == 1);
		assertTrue(photos.getUserPhotos(F.user.getUid()).isEmpty());
	}

	@Test
	public void feedbackAndVerification() throws Exception {
		Activity report = open(m, R.id.iv_feedback, ReportActivity.class);
		// An empty send is refused with a toast before anything is submitted.
		click(report, R.id.report_send);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		type(report, R.id.report_text, "很好用");
		click(report, R.id.report_send);
		waitToast("提交成功");
		Activity v = open(m, R.id.iv_verification, VerificationActivity.class);
		// The card post opens a gallery pick; answering it submits the file and shows the
		// under-review toast.
		Activity card = open(v, R.id.iv_card, PostIdcardActivity.class);
		click(card, R.id.idcard_post);
		picked(card, jpeg(new File(F.USER_PIC_LOCAL, "card.jpg")));
		waitToast("身份证已提交，正在审核");
		Activity mv = open(v, R.id.iv_phone, MobileVerifyActivity.class);
		type(mv, R.id.mv_phone, "13800138000");
		// Harness.printed captures printed output while the request runs; the regex pulls the
		// digits of the code sent to that number.
		Matcher code = Pattern.compile("13800138000: code (\\d+)").matcher(Harness.printed(() -> {
			click(mv, R.id.mv_request);
			waitToast("验证码已发送");
		}));
		assertTrue(code.find());
		// A wrong code is refused first; the captured code then binds the phone, stores it with
		// vPhone true and shows the vphone badge.
		type(mv, R.id.mv_code, "000000");
		click(mv, R.id.mv_bind);
		waitToast("验证码错误");
		type(mv, R.id.mv_code, code.group(1));
		click(mv, R.id.mv_bind);
		Harness.waitFor(mv::isFinishing);
		assertEquals("13800138000 true", users.getUser().getPhone() + " " + users.getUser().getVPhone());
		me.pause().resume();
		assertEquals(View.VISIBLE, m.findViewById(R.id.vphone).getVisibility());
	}

	@Test
	public void logOffClearsAndOpensRegister() {
		// Seeds an unread chat and a stored search option so the test can check log off clears
		// both.
		ChatDo chat = new ChatDo();
		chat.setUid(F.user.getUid());
		chat.setRead(false);
		ChatDao chats = new ChatDao(m);
		chats.addChat(chat);
		PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.searchOption, "{}");
		// Log off is clicked only after the VIP field is filled.
		Harness.waitFor(() -> F.user.getVip() != null);
		click(m, R.id.iv_logoff);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Log off must clear F.user, the stored user, the wish row, unread chats and the search
		// option, then open JQRegisterActivity and finish the tab.
		assertNull(F.user);
		assertNull(users.getUser());
		assertNull(new UserWantDao(m).getUserWant(chat.getUid()));
		assertEquals(0, chats.getUnreadMessages());
		assertNull(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.searchOption, null));
		started(m, JQRegisterActivity.class);
		assertTrue(m.isFinishing());
		// With no user left, MainActivity sends a fresh start to LoginActivity.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		started(main, LoginActivity.class);
	}
}
