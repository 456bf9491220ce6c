/*
 * Gives the service singletons their endpoint paths and four POST helpers. execute and
 * executeWithFile prefix a path with the server address and pass it on to executeUri and
 * executeUriWithFile. Those two call HttpUtil and turn the reply into an AusResultDo, so
 * subclasses only build the parameter map and pick a path constant.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;

import java.io.File;
import java.util.Map;

/**
 * Base for the HTTP services: each path constant is appended to the server address (system
 * property aus.server, SERVER_URL by default) by execute and executeWithFile, and callers always
 * get a non-null AusResultDo.
 */
public abstract class BaseService {

	private static final String SERVER_URL = "https://server.example/aus";

	/**
	 * Each path begins with a slash because it is joined to the base address by plain string
	 * concatenation, with no separator added.
	 */
	protected static final String register = "/user/register";
	protected static final String fastRegister = "/user/fastReg";
	protected static final String login = "/user/login";
	protected static final String logout = "/user/logout";
	protected static final String autoLogin = "/user/at";

	protected static final String friendInfo = "/sns/uid";
	protected static final String simpleFriendInfo = "/sns/s/uid";
	protected static final String search = "/sns/search";
	protected static final String recommend = "/sns/recommend";
	protected static final String getLoveTree = "/sns/lovetree";
	protected static final String addLoveTree = "/sns/lovetree/add";
	protected static final String lookme = "/sns/lookme";
	protected static final String bomb = "/sns/bomb";

	protected static final String payByCredit = "/pay/credit";
	protected static final String payByDebit = "/pay/debit";
	protected static final String payByNonBank = "/pay/nonBank";
	protected static final String newOrder = "/pay/order/new";

	protected static final String vipInfo = "/user/vip";

	protected static final String amUser = "/user/amUser";
	protected static final String upidcard = "/user/idcard/post";
	protected static final String changePhone = "/user/changePhone";
	protected static final String getMyChangePhones = "/user/changePhone/me";

	protected static final String request = "/user/phone/req";
	protected static final String bindphone = "/user/phone/bind";
	protected static final String retrieve = "/user/recover/phone";

	protected static final String changepwd = "/user/pwd/change/only";

	/**
	 * The server address already ends in /aus, so these three paths are posted under /aus/aus/common/...
	 */
	protected static final String uploadPic = "/aus/common/uploadPic";
	protected static final String uploadBinary = "/aus/common/uploadBinary";
	protected static final String checkUpdate = "/aus/common/checkUpdate";

	protected static final String delPhoto = "/user/delPhoto";

	protected static final String readFriendMessage = "/chat/read";
	protected static final String hasLink = "/chat/link";
	protected static final String buyLink = "/chat/buyLink";

	protected static final String addReport = "/report/add";

	/**
	 * The system property is read on every call, so setting aus.server at runtime redirects the
	 * next request; e.g. with aus.server set to B, execute(login, map) posts to B + "/user/login".
	 */
	protected AusResultDo execute(String uri, Map<String, String> map) {
		return executeUri(System.getProperty("aus.server", SERVER_URL) + uri, map);
	}

	/**
	 * Takes a full URL rather than a path, so no server address is prepended; the map is handed to
	 * HttpUtil.post as is.
	 */
	protected AusResultDo executeUri(String uri, Map<String, String> map) {
		String json = HttpUtil.post(uri, map);
		AusResultDo aprd;
		// The two failure branches build the same error result: one for a blank reply, one for a
		// reply that Json2T does not turn into an object. Callers therefore only need to check
		// isError.
		if (StringUtil.isBlank(json)) {
			aprd = new AusResultDo();
			aprd.setError(true);
			aprd.setErrorMessage("服务端响应异常");
		} else {
			aprd = JsonUtil.Json2T(json, AusResultDo.class);
			if (aprd == null) {
				aprd = new AusResultDo();
				aprd.setError(true);
				aprd.setErrorMessage("服务端响应异常");
			}
		}
		return aprd;
	}

	/**
	 * Works like execute, but the file travels with the map through the three-argument
	 * HttpUtil.post and on to executeUriWithFile.
	 */
	protected AusResultDo executeWithFile(String uri, Map<String, String> map, File file) {
		return executeUriWithFile(System.getProperty("aus.server", SERVER_URL) + uri, map, file);
	}

	protected AusResultDo executeUriWithFile(String uri, Map<String, String> map, File file) {
		String json = HttpUtil.post(uri, map, file);
		AusResultDo aprd;
		if (StringUtil.isBlank(json)) {
			aprd = new AusResultDo();
			aprd.setError(true);
			aprd.setErrorMessage("服务端响应异常");
		} else {
			aprd = JsonUtil.Json2T(json, AusResultDo.class);
			if (aprd == null) {
				aprd = new AusResultDo();
				aprd.setError(true);
				aprd.setErrorMessage("服务端响应异常");
			}
		}
		return aprd;
	}

}
