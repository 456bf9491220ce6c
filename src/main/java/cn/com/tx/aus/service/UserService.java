/*
 * Turns each account call into a map of form fields and hands it to execute, or to executeWithFile
 * when a file goes with it, under a named endpoint. Calls made for a logged-in user start from
 * auth, which gives a fresh map holding uid and skey that the call then adds its own fields to.
 * Login, fast registration and phone recovery build their maps from nothing, since the caller has
 * no skey yet.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Account and profile calls. A field whose value is null is not sent.
 */
public class UserService extends BaseService {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static UserService instance = new UserService();

	public static UserService getInstance() {
		return instance;
	}

	private UserService() {

	}

	/**
	 * Keeps a missing number as null instead of turning it into the text "null".
	 */
	private static String str(Object o) {
		return o == null ? null : o.toString();
	}

	private static Map<String, String> auth(Integer uid, String skey) {
		// A new map on each call, so callers may add their own fields to it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		return map;
	}

	public AusResultDo fastRegister(Integer sex, String nick, Integer province, Integer city, Integer district,
			Integer bright, String face) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("sex", str(sex));
		map.put("nick", nick);
		map.put("province", str(province));
		map.put("city", str(city));
		map.put("district", str(district));
		map.put("bright", str(bright));
		map.put("face", face);

		return execute(fastRegister, map);
	}

	public AusResultDo login(long uid, String password) {

		Map<String, String> map = new HashMap<String, String>();

		// uid is a primitive long here, so this field is always present.
		map.put("uid", uid + "");
		map.put("password", password);

		return execute(login, map);
	}

	public AusResultDo autoLogin(Integer uid, String skey) {
		return execute(autoLogin, auth(uid, skey));
	}

	public AusResultDo vipInfo(Integer uid, String skey) {
		return execute(vipInfo, auth(uid, skey));
	}

	/**
	 * Sends user's non-null fields under their own names as F.user (uid and skey), want as JSON in
	 * the field "want", and face as the uploaded head.
	 */
	public AusResultDo amUser(UserDo user, UserWantDo want, File face) {

		Map<String, String> map = new HashMap<String, String>();

		// Round-trips user through fastjson to get its fields as name/value pairs; toJSONString
		// leaves out null fields by default, so only the fields set on user are sent.
		for (Map.Entry<String, Object> e : JSON.parseObject(JSON.toJSONString(user)).entrySet()) {
			map.put(e.getKey(), e.getValue().toString());
		}
		// Put after user's fields, so F.user's uid and skey replace any uid or skey that user
		// carries.
		map.putAll(auth(F.user.getUid(), F.user.getSkey()));
		if (want != null) {
			map.put("want", JSON.toJSONString(want));
		}

		// Without a face the fields go as a plain form; with one they go together with the file.
		return face == null ? execute(amUser, map) : executeWithFile(amUser, map, face);
	}

	public AusResultDo upIdcard(Integer uid, String skey, File card) {
		return executeWithFile(upidcard, auth(uid, skey), card);
	}

	public AusResultDo requestPhoneCode(Integer uid, String skey, String phone) {

		Map<String, String> map = auth(uid, skey);

		map.put("phone", phone);

		return execute(request, map);
	}

	public AusResultDo bindPhone(Integer uid, String skey, String phone, String code) {

		Map<String, String> map = auth(uid, skey);

		map.put("phone", phone);
		map.put("code", code);

		return execute(bindphone, map);
	}

	public AusResultDo recoverByPhone(String phone) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("phone", phone);

		return execute(retrieve, map);
	}

	/**
	 * Asks fuid to exchange phone numbers; the numbers show once both have asked.
	 */
	public AusResultDo changePhone(Integer uid, String skey, Integer fuid, String phone) {

		Map<String, String> map = auth(uid, skey);

		map.put("fuid", fuid.toString());
		// The asker's phone, which the exchange dialog takes from a user who has not bound one.
		map.put("phone", phone);

		return execute(changePhone, map);
	}

	public AusResultDo getMyChangePhones(Integer uid, String skey) {
		return execute(getMyChangePhones, auth(uid, skey));
	}

	public AusResultDo uploadPhoto(Integer uid, String skey, File photo) {
		return executeWithFile(uploadPic, auth(uid, skey), photo);
	}

	public AusResultDo delPhoto(Integer uid, String skey, String photo) {

		Map<String, String> map = auth(uid, skey);

		map.put("photo", photo);

		return execute(delPhoto, map);
	}

}
