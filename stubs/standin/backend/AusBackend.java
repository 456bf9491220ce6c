// Stands in for the app's back end (its HTTP API under /aus), which can't be had: in-memory, on 127.0.0.1.
package standin.backend;

import cn.com.tx.aus.dao.enums.SellEnum;
import cn.com.tx.aus.util.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every call as AusResultDo JSON, {"error":false,"resut":...} or
 * {"error":true,"errorMessage":"..."}, with the app's own field names (UserDo, UserWantDo,
 * UserPhotoDo, AccountDo, LoveTreeDo). Uploaded files are served back under /aus/file/.
 * Billing is not rebuilt: the pay calls answer unpaid. SMS codes and recovered passwords go to
 * System.out.
 */
public class AusBackend {

	/**
	 * Only a test's own call sets this; then a pay call counts as paid and gives the sell's VIP
	 * bit or coins.
	 */
	public static volatile boolean paid;

	private static final List<String> TEXT = Arrays.asList("nick", "face", "summary");
	private static final String[] EDIT = { "nick", "sex", "birth", "edu", "province", "city", "district", "height",
			"weight", "blood", "income", "job", "beauty", "house", "rmtLove", "like", "msex", "withFamily", "wantBaby",
			"marry", "interest", "personal", "latitude", "longitude", "summary", "bright" };
	private static final String[] WANT = { "province", "minAge", "maxAge", "minHeight", "maxHeight", "minIncome",
			"minEdu" };
	private static final String[] NICKS = { "晨风", "小雨", "远山", "青青", "阿杰", "晓月", "石头", "糖糖", "大海", "若兰", "子轩", "雪儿" };
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	private HttpServer server;
	private ChatRelay relay;
	private int chatPort;
	private final Random random = new Random();
	private int nextUid = 10001;
	private long nextId = 1;
	private long clock;

	private final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, JSONObject> wants = new HashMap<Integer, JSONObject>();
	private final Map<Integer, List<JSONObject>> photos = new HashMap<Integer, List<JSONObject>>();
	/** uid → (viewer uid → time of the last view), oldest first. */
	private final Map<Integer, LinkedHashMap<Integer, Long>> viewers = new HashMap<Integer, LinkedHashMap<Integer, Long>>();
	/** "from>to" phone exchange asks, oldest first. */
	private final Set<String> asks = new LinkedHashSet<String>();
	private final List<JSONObject> posts = new ArrayList<JSONObject>();
	private final Map<Integer, String[]> codes = new HashMap<Integer, String[]>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<Integer, byte[]> idcards = new HashMap<Integer, byte[]>();
	private final List<JSONObject> reports = new ArrayList<JSONObject>();

	/** The request being answered (calls are handled one at a time). */
	private Map<String, String> form;
	private byte[] upload;

	private static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String message) {
			super(message);
		}
	}

	/**
	 * Starts on 127.0.0.1; a port of 0 takes a free one. The chat port is reported in AccountDo.
	 */
	public static AusBackend start(int httpPort, int chatPort) {
		AusBackend b = new AusBackend();
		try {
			InetAddress local = InetAddress.getByName("127.0.0.1");
			if (chatPort == 0) {
				try (ServerSocket s = new ServerSocket(0, 1, local)) {
					chatPort = s.getLocalPort();
				}
			}
			b.server = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		b.chatPort = chatPort;
		b.relay = new ChatRelay(chatPort, (uid, skey) -> {
			synchronized (b) {
				return b.users.containsKey(uid) && b.users.get(uid).getString("skey").equals(skey);
			}
		});
		b.server.createContext("/aus/", b::handle);
		b.server.start();
		b.seed();
		return b;
	}

	public static void main(String[] args) {
		AusBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? Integer.parseInt(args[1]) : 9090);
		System.out.println("AusBackend: http://127.0.0.1:" + b.getHttpPort() + "/aus, chat port " + b.getChatPort());
	}

	public int getHttpPort() {
		return server.getAddress().getPort();
	}

	public int getChatPort() {
		return chatPort;
	}

	public void stop() {
		server.stop(0);
		relay.stop();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/aus".length());
		byte[] out;
		if (path.startsWith("/file/")) {
			out = files.get(path.substring("/file/".length()));
		} else {
			read(ex);
			JSONObject answer = new JSONObject();
			try {
				Object resut = call(path);
				answer.put("error", false);
				answer.put("resut", resut);
				out = resut == null ? null : answer.toJSONString().getBytes(StandardCharsets.UTF_8);
			} catch (Fail f) {
				answer.put("error", true);
				answer.put("errorMessage", f.getMessage());
				out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
			}
		}
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", path.startsWith("/file/") ? "image/jpeg" : "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	/**
	 * Reads a urlencoded or multipart/form-data body into form and upload (the part "file").
	 */
	private void read(HttpExchange ex) throws IOException {
		form = new HashMap<String, String>();
		upload = null;
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
			for (String part : body.split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
				if (m.find()) {
					byte[] value = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
					if (m.group(1).equals("file")) {
						upload = value;
					} else {
						form.put(m.group(1), new String(value, StandardCharsets.UTF_8));
					}
				}
			}
		} else {
			for (String pair : body.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
	}

	/**
	 * The resut of one call, or null for a path that is not served.
	 */
	private Object call(String path) {
		switch (path) {
		case "/user/fastReg":
			JSONObject n = newUser();
			set(n, "sex", "nick", "province", "city", "district", "bright", "face");
			return account(n);
		case "/user/login":
			JSONObject u = users.get((int) num("uid"));
			if (u == null || !u.getString("password").equals(form.get("password"))) {
				throw new Fail("账号或密码错误");
			}
			return session(u);
		case "/user/at":
			return session(me().fluentPut("skey", key()));
		case "/user/vip":
			return new JSONObject().fluentPut("vip", me().getIntValue("vip")).fluentPut("coin", me().getIntValue("coin"));
		case "/user/amUser":
			return amUser(me());
		case "/aus/common/uploadPic":
			JSONObject photo = new JSONObject().fluentPut("uid", me().get("uid")).fluentPut("photo", save())
					.fluentPut("ctime", now());
			photos(photo.getIntValue("uid")).add(photo);
			me().put("photoSync", photo.get("ctime"));
			return photo;
		case "/user/delPhoto":
			List<JSONObject> album = photos(me().getIntValue("uid"));
			if (!album.removeIf(p -> p.getString("photo").equals(form.get("photo")))) {
				throw new Fail("照片不存在");
			}
			me().put("photoSync", now());
			return album;
		case "/sns/uid":
		case "/sns/s/uid":
			JSONObject f = friend();
			if (path.equals("/sns/uid") && f != me()) {
				LinkedHashMap<Integer, Long> seen = viewers.computeIfAbsent(f.getInteger("uid"), k -> new LinkedHashMap<Integer, Long>());
				seen.remove(me().getInteger("uid"));
				seen.put(me().getInteger("uid"), now());
			}
			return path.equals("/sns/uid") ? wrap(f) : view(f);
		case "/sns/lookme":
			List<JSONObject> list = new ArrayList<JSONObject>();
			long time = num("time") > 0 ? num("time") : Long.MAX_VALUE;
			for (Map.Entry<Integer, Long> e : viewers.getOrDefault(me().getInteger("uid"), new LinkedHashMap<Integer, Long>()).entrySet()) {
				if (e.getValue() < time) {
					list.add(0, view(users.get(e.getKey())));
				}
			}
			return list;
		case "/sns/search":
			return search();
		case "/sns/recommend":
			List<JSONObject> other = new ArrayList<JSONObject>();
			int sex = me().getIntValue("sex");
			for (JSONObject o : newest()) {
				if (o.getIntValue("sex") != 0 && o.getIntValue("sex") != sex) {
					other.add(view(o));
				}
			}
			return page(other, 9);
		case "/sns/lovetree":
			List<JSONObject> older = new ArrayList<JSONObject>();
			me();
			for (JSONObject p : posts) {
				if (p.getLongValue("utime") < num("time")) {
					older.add(0, ((JSONObject) p.clone()).fluentPut("user", view(users.get(p.getInteger("uid")))));
				}
			}
			return older.subList(0, Math.min(10, older.size()));
		case "/sns/lovetree/add":
			JSONObject poster = me();
			if (blank("content")) {
				throw new Fail("内容不能为空");
			}
			return post(poster, form.get("content"), now());
		case "/user/phone/req":
			return phoneCode(me(), form.get("phone"));
		case "/user/phone/bind":
			String[] code = codes.get(me().getInteger("uid"));
			if (code == null || !code[0].equals(form.get("phone")) || !code[1].equals(form.get("code"))) {
				throw new Fail("验证码错误");
			}
			codes.remove(me().getInteger("uid"));
			return view(me().fluentPut("phone", code[0]).fluentPut("vPhone", true));
		case "/user/recover/phone":
			for (JSONObject o : users.values()) {
				if (!blank("phone") && form.get("phone").equals(o.getString("phone"))) {
					System.out.println("AusBackend SMS to " + o.getString("phone") + ": uid " + o.get("uid") + " password "
							+ o.getString("password"));
					return "密码已发送到您的手机";
				}
			}
			throw new Fail("该手机号未绑定账号");
		case "/user/idcard/post":
			if (upload == null) {
				throw new Fail("请上传身份证照片");
			}
			idcards.put(me().getInteger("uid"), upload);
			return "身份证已提交，正在审核";
		case "/user/changePhone":
			if (me().getString("phone") == null && !blank("phone")) {
				me().put("phone", form.get("phone"));
			}
			return askPhone(me(), friend());
		case "/user/changePhone/me":
			List<JSONObject> askers = new ArrayList<JSONObject>();
			for (String a : asks) {
				if (a.endsWith(">" + me().get("uid"))) {
					askers.add(0, view(users.get(Integer.valueOf(a.substring(0, a.indexOf('>'))))));
				}
			}
			return askers;
		case "/chat/read":
			return friend().get("uid");
		case "/report/add":
			reports.add(new JSONObject().fluentPut("uid", me().get("uid")).fluentPut("content", form.get("content"))
					.fluentPut("ctime", now()));
			return "提交成功";
		case "/pay/credit":
		case "/pay/debit":
		case "/pay/nonBank":
			return pay(me(), sell());
		case "/pay/order/new":
			return me().get("uid") + "-" + sell().id + "-" + now();
		}
		return null;
	}

	private JSONObject newUser() {
		JSONObject u = new JSONObject().fluentPut("uid", nextUid++).fluentPut("skey", key())
				.fluentPut("password", String.valueOf(100000 + random.nextInt(900000))).fluentPut("vip", 0).fluentPut("coin", 0);
		users.put(u.getInteger("uid"), u);
		wants.put(u.getInteger("uid"), new JSONObject().fluentPut("uid", u.get("uid")));
		return u;
	}

	/**
	 * Copies the named form fields that were sent onto o: texts as they are, the rest as numbers.
	 */
	private void set(JSONObject o, String... names) {
		for (String name : names) {
			if (form.containsKey(name)) {
				o.put(name, TEXT.contains(name) ? form.get(name) : (Object) num(name));
			}
		}
	}

	private long num(String name) {
		try {
			return Long.parseLong(form.get(name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private boolean blank(String name) {
		return form.get(name) == null || form.get(name).trim().isEmpty();
	}

	private String key() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	/**
	 * Milliseconds, rising by at least 1 per call so that every post and view has its own time.
	 */
	private long now() {
		return clock = Math.max(clock + 1, System.currentTimeMillis());
	}

	/**
	 * The caller, when uid and skey match; otherwise the call fails.
	 */
	private JSONObject me() {
		JSONObject u = users.get((int) num("uid"));
		if (u == null || !u.getString("skey").equals(form.get("skey"))) {
			throw new Fail("登录已失效，请重新登录");
		}
		return u;
	}

	private JSONObject friend() {
		me();
		JSONObject f = users.get((int) num("fuid"));
		if (f == null) {
			throw new Fail("用户不存在");
		}
		return f;
	}

	/**
	 * u as the caller may see it: others' password and skey are left out, and their phone unless
	 * the two exchanged phones.
	 */
	private JSONObject view(JSONObject u) {
		JSONObject v = (JSONObject) u.clone();
		int me = (int) num("uid");
		if (u.getIntValue("uid") != me) {
			v.remove("password");
			v.remove("skey");
			if (!asks.contains(me + ">" + u.get("uid")) || !asks.contains(u.get("uid") + ">" + me)) {
				v.remove("phone");
			}
		}
		return v;
	}

	private List<JSONObject> photos(int uid) {
		return photos.computeIfAbsent(uid, k -> new ArrayList<JSONObject>());
	}

	private JSONObject wrap(JSONObject u) {
		return new JSONObject().fluentPut("user", view(u)).fluentPut("userWant", wants.get(u.getInteger("uid")))
				.fluentPut("photos", photos(u.getIntValue("uid")));
	}

	private JSONObject account(JSONObject u) {
		return new JSONObject().fluentPut("uid", u.get("uid")).fluentPut("skey", u.get("skey"))
				.fluentPut("password", u.get("password")).fluentPut("ip", "127.0.0.1").fluentPut("port", chatPort);
	}

	private JSONObject session(JSONObject u) {
		return wrap(u.fluentPut("lastLogin", now())).fluentPut("account", account(u));
	}

	private JSONObject amUser(JSONObject u) {
		set(u, EDIT);
		JSONObject want = wants.get(u.getInteger("uid"));
		JSONObject sent = JSON.parseObject(form.get("want"));
		for (String name : WANT) {
			if (sent != null && sent.containsKey(name)) {
				want.put(name, sent.get(name));
			}
		}
		if (upload != null) {
			u.put("face", save());
		}
		u.put("userSync", now());
		return new JSONObject().fluentPut("user", view(u)).fluentPut("userWant", want);
	}

	/**
	 * Keeps the uploaded file and answers the URL it is served at.
	 */
	private String save() {
		if (upload == null) {
			throw new Fail("请选择照片");
		}
		String name = (nextId++) + ".jpg";
		files.put(name, upload);
		return "http://127.0.0.1:" + getHttpPort() + "/aus/file/" + name;
	}

	/**
	 * Users newest first, without the caller.
	 */
	private List<JSONObject> newest() {
		List<JSONObject> list = new ArrayList<JSONObject>(users.values());
		list.remove(users.get((int) num("uid")));
		Collections.reverse(list);
		return list;
	}

	/**
	 * min..max holds value, where a bound of 0 means any.
	 */
	private static boolean in(long value, long min, long max) {
		return (min == 0 || value >= min) && (max == 0 || value <= max);
	}

	private List<JSONObject> search() {
		me();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject u : newest()) {
			if (in(u.getLongValue("sex"), num("s"), num("s")) && in(u.getLongValue("province"), num("p"), num("p"))
					&& in(u.getLongValue("city"), num("c"), num("c")) && in(u.getLongValue("income"), num("i"), 0)
					&& in(DateUtil.birth2Age(u.getLong("birth")), num("ia"), num("xa"))
					&& in(u.getLongValue("height"), num("ih"), num("xh"))) {
				found.add(view(u));
			}
		}
		return page(found, 10);
	}

	/**
	 * Page pg (from 0) of the list.
	 */
	private List<JSONObject> page(List<JSONObject> list, int size) {
		int from = (int) Math.min(list.size(), Math.max(0, num("pg")) * size);
		return list.subList(from, Math.min(list.size(), from + size));
	}

	private JSONObject post(JSONObject u, String content, long time) {
		JSONObject p = new JSONObject().fluentPut("id", nextId++).fluentPut("uid", u.get("uid")).fluentPut("content", content)
				.fluentPut("ctime", time).fluentPut("utime", time);
		posts.add(p);
		return p;
	}

	private String phoneCode(JSONObject u, String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new Fail("手机号码格式不正确");
		}
		for (JSONObject o : users.values()) {
			if (o != u && phone.equals(o.getString("phone"))) {
				throw new Fail("该手机号已被绑定");
			}
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(u.getInteger("uid"), new String[] { phone, code });
		System.out.println("AusBackend SMS to " + phone + ": code " + code);
		return "验证码已发送";
	}

	/**
	 * Records that u asks f to exchange phones; once both asked, each sees the other's phone.
	 */
	private String askPhone(JSONObject u, JSONObject f) {
		asks.add(u.get("uid") + ">" + f.get("uid"));
		boolean both = asks.contains(f.get("uid") + ">" + u.get("uid"));
		String text = u.getString("nick") + (both ? "与您交换了手机号" : "请求与您交换手机号");
		relay.sendSystem(f.getInteger("uid"), text);
		return both ? "已交换手机号" : "请求已发送";
	}

	private SellEnum sell() {
		SellEnum sell = SellEnum.getSellById((int) num("sellId"));
		if (sell == null) {
			throw new Fail("商品不存在");
		}
		return sell;
	}

	private String pay(JSONObject u, SellEnum sell) {
		if (!paid) {
			return "支付未完成";
		}
		u.put("vip", u.getIntValue("vip") | sell.vip.id);
		u.put("coin", u.getIntValue("coin") + sell.coin);
		return "支付成功";
	}

	/**
	 * Something to show when started alone: 12 users of both sexes and 2 love-tree posts.
	 */
	private void seed() {
		for (int i = 0; i < NICKS.length; i++) {
			Calendar birth = Calendar.getInstance();
			birth.add(Calendar.YEAR, -(21 + 2 * i));
			newUser().fluentPut("nick", NICKS[i]).fluentPut("sex", i % 2 + 1).fluentPut("birth", birth.getTimeInMillis())
					.fluentPut("height", (i % 2 == 0 ? 168 : 156) + i).fluentPut("income", i % 5 + 1)
					.fluentPut("province", i % 3 + 1).fluentPut("city", (i % 3 + 1) * 100 + 1).fluentPut("summary", "你好，我是" + NICKS[i]);
		}
		long day = 24L * 3600 * 1000;
		post(users.get(10002), "周末想去爬山，有人一起吗？", System.currentTimeMillis() - 2 * day);
		post(users.get(10001), "喜欢安静的人，也喜欢热闹的你。", System.currentTimeMillis() - day);
	}

}
