/*
 * Plain JUnit tests that run the services over HTTP against an AusBackend started once for the
 * whole class. The server URL comes from the aus.server system property.
 * emptyOrUnparsableAnswerIsAnError repoints it and restores it in a finally block. The helpers
 * register users, unwrap results, assert error messages, capture what the back end prints to
 * System.out, and read the phone one user sees on another's profile. The tests cover login and
 * session keys, bad server answers, phone binding and exchange, photos and id cards, the love tree
 * and reports.
 */
package cn.com.tx.aus.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.backend.AusBackend;

/**
 * The services over real HTTP against the stand-in back end (plain JUnit: these calls need no
 * Android classes).
 */
public class UserServiceTest {

	private static AusBackend backend;
	private static UserService us = UserService.getInstance();
	private static SnsService sns = SnsService.getInstance();

	@BeforeClass
	public static void start() {
		// The HTTP and chat ports are read back from backend after it starts, instead of being
		// fixed here.
		backend = AusBackend.start(0, 0);
		server(backend.getHttpPort(), "/aus");
	}

	@AfterClass
	public static void stop() {
		backend.stop();
	}

	private static void server(int port, String path) {
		// Tests change this property between calls and expect the next service call to use the new
		// address.
		System.setProperty("aus.server", "http://127.0.0.1:" + port + path);
	}

	private static String ok(AusResultDo r) {
		assertFalse(r.getErrorMessage(), r.isError());
		return String.valueOf(r.getResut());
	}

	private static JSONObject json(AusResultDo r) {
		return JSON.parseObject(ok(r));
	}

	private static void fails(AusResultDo r, String message) {
		assertTrue(r.isError());
		assertEquals(message, r.getErrorMessage());
	}

	private static AccountDo register(int sex, String nick) {
		// Registers a new account and parses the AccountDo, which holds the uid, password, skey
		// and chat server address.
		return JsonUtil.Json2T(ok(us.fastRegister(sex, nick, 20, 2001, null, 1, null)), AccountDo.class);
	}

	/** What the stand-in writes to its log (SMS codes, recovered passwords) during call. */
	private static String logOf(Runnable call) throws Exception {
		// The original stream is kept so the finally block can restore it even if the call throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Auto-flush makes every write land in buf, and UTF-8 here matches the decoding below, so
		// Chinese text survives.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			call.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString("UTF-8");
	}

	private static String phoneSeen(AccountDo viewer, AccountDo of) {
		// Reads the phone field from the user object in the friend info; it is null while the
		// phone is hidden from this viewer.
		return json(sns.getFriendInfo(viewer.getUid(), viewer.getSkey(), of.getUid())).getJSONObject("user").getString("phone");
	}

	@Test
	public void registerLoginAndAutoLogin() {
		AccountDo a = register(2, "小美");
		// New accounts get uids above 1000, and the account carries the chat server's address and
		// port.
		assertTrue(a.getUid() > 1000);
		assertEquals("127.0.0.1", a.getIp());
		assertEquals(backend.getChatPort(), a.getPort().intValue());
		JSONObject login = json(us.login(a.getUid(), a.getPassword()));
		assertEquals("小美", login.getJSONObject("user").getString("nick"));
		assertEquals(a.getSkey(), login.getJSONObject("account").getString("skey"));
		fails(us.login(a.getUid(), a.getPassword() + "0"), "账号或密码错误");
		// autoLogin issues a new skey and the old one stops working, as the failing vipInfo call
		// then shows.
		String skey = json(us.autoLogin(a.getUid(), a.getSkey())).getJSONObject("account").getString("skey");
		assertNotEquals(a.getSkey(), skey);
		fails(us.vipInfo(a.getUid(), a.getSkey()), "登录已失效，请重新登录");
		assertEquals(0, json(us.vipInfo(a.getUid(), skey)).getIntValue("vip"));
	}

	@Test
	public void emptyOrUnparsableAnswerIsAnError() throws Exception {
		HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path is answered with four bytes that are not JSON.
		garbage.createContext("/", x -> {
			x.sendResponseHeaders(200, 4);
			x.getResponseBody().write("oops".getBytes());
			x.close();
		});
		garbage.start();
		try {
			// An unknown path on the back end and an unparsable body both map to the same error
			// message.
			server(backend.getHttpPort(), "/aus/none");
			fails(us.vipInfo(10001, "x"), "服务端响应异常");
			server(garbage.getAddress().getPort(), "/aus");
			fails(us.recoverByPhone("13800138000"), "服务端响应异常");
		} finally {
			garbage.stop(0);
			// Restoring the URL in finally keeps later tests pointed at the back end even if an
			// assertion fails.
			server(backend.getHttpPort(), "/aus");
		}
	}

	@Test
	public void phoneCodeRecoveryAndExchange() throws Exception {
		AccountDo a = register(1, "阿明");
		AccountDo b = register(2, "阿兰");
		fails(us.requestPhoneCode(a.getUid(), a.getSkey(), "12345"), "手机号码格式不正确");
		// The regex keeps the digits after "code " in the captured log; (?s) lets .* span line
		// breaks.
		String code = logOf(() -> ok(us.requestPhoneCode(a.getUid(), a.getSkey(), "13800138000")))
				.replaceAll("(?s).*code (\\d+).*", "$1");
		// Appending a digit turns the real code into a wrong one.
		fails(us.bindPhone(a.getUid(), a.getSkey(), "13800138000", code + "0"), "验证码错误");
		assertTrue(json(us.bindPhone(a.getUid(), a.getSkey(), "13800138000", code)).getBooleanValue("vPhone"));
		// Recovering by phone prints the account's password to the log.
		assertTrue(logOf(() -> ok(us.recoverByPhone("13800138000"))).contains(a.getPassword()));
		fails(us.recoverByPhone("13900139000"), "该手机号未绑定账号");

		assertNull(phoneSeen(b, a));
		// A one-sided request hides the phone. Once a asks b in return, the exchange completes and
		// b sees a's number.
		assertEquals("请求已发送", ok(us.changePhone(b.getUid(), b.getSkey(), a.getUid(), null)));
		assertNull(phoneSeen(b, a));
		List<UserDo> askers = JsonUtil.Json2List(ok(us.getMyChangePhones(a.getUid(), a.getSkey())), UserDo.class);
		assertEquals(b.getUid(), askers.get(0).getUid());
		assertEquals("已交换手机号", ok(us.changePhone(a.getUid(), a.getSkey(), b.getUid(), null)));
		assertEquals("13800138000", phoneSeen(b, a));
	}

	@Test
	public void photosIdcardAndViewers() throws Exception {
		AccountDo a = register(2, "小红");
		AccountDo b = register(1, "小刚");
		File f = File.createTempFile("photo", ".jpg");
		Files.write(f.toPath(), new byte[] { 1, 2, 3 });
		// The upload returns a UserPhotoDo whose URL the back end serves with the same bytes.
		String url = JsonUtil.Json2T(ok(us.uploadPhoto(a.getUid(), a.getSkey(), f)), UserPhotoDo.class).getPhoto();
		assertArrayEquals(new byte[] { 1, 2, 3 }, new URL(url).openStream().readAllBytes());
		UserWrap wrap = JsonUtil.Json2T(ok(sns.getFriendInfo(b.getUid(), b.getSkey(), a.getUid())), UserWrap.class);
		assertEquals(url, wrap.getPhotos().get(0).getPhoto());
		// Friend info never includes the password.
		assertNull(wrap.getUser().getPassword());
		ok(us.delPhoto(a.getUid(), a.getSkey(), url));
		// Deleting the same photo again fails with 照片不存在.
		fails(us.delPhoto(a.getUid(), a.getSkey(), url), "照片不存在");

		// b's visit to a's profile above makes b appear as a's viewer.
		List<UserDo> viewers = JsonUtil.Json2List(ok(sns.lookme(a.getUid(), a.getSkey(), 0)), UserDo.class);
		assertEquals(b.getUid(), viewers.get(0).getUid());

		ok(us.upIdcard(a.getUid(), a.getSkey(), f));
		// A missing file is reported as a bad server answer, and after the id card upload vId is
		// still null.
		fails(us.upIdcard(a.getUid(), a.getSkey(), new File(f + ".none")), "服务端响应异常");
		assertNull(JsonUtil.Json2T(ok(us.autoLogin(a.getUid(), a.getSkey())), UserWrap.class).getUser().getVId());
	}

	@Test
	public void loveTreeAndReport() {
		AccountDo a = register(1, "大卫");
		// Content that is only whitespace is rejected.
		fails(sns.addLoveTree(a.getUid(), a.getSkey(), " "), "内容不能为空");
		LoveTreeDo first = JsonUtil.Json2T(ok(sns.addLoveTree(a.getUid(), a.getSkey(), "第一条")), LoveTreeDo.class);
		ok(sns.addLoveTree(a.getUid(), a.getSkey(), "第二条"));
		List<LoveTreeDo> all = JsonUtil.Json2List(ok(sns.getLoveTree(a.getUid(), a.getSkey(), Long.MAX_VALUE)), LoveTreeDo.class);
		assertEquals("第二条", all.get(0).getContent());
		assertEquals("大卫", all.get(0).getUser().getNick());
		// A cutoff at the first post's utime starts with the entry after it in the full list, so
		// the cutoff excludes that post itself.
		List<LoveTreeDo> older = JsonUtil.Json2List(ok(sns.getLoveTree(a.getUid(), a.getSkey(), first.getUtime())), LoveTreeDo.class);
		assertEquals(all.get(2).getId(), older.get(0).getId());

		ok(ReportService.getInstance().addReport(a.getUid(), a.getSkey(), "骗子"));
		// A wrong skey gives the session error.
		fails(ReportService.getInstance().addReport(a.getUid(), "x", "骗子"), "登录已失效，请重新登录");
	}

}
