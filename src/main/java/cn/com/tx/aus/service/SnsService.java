/*
 * Wraps the social endpoints: friend info, search, recommendations, visitor and love-tree lists,
 * and bomb posts. Unlike ChatService and PayService, each method takes uid and skey as parameters
 * instead of reading F.user. Each builds a string map and posts it through execute to its own
 * path. The instance is built when the class loads.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.dao.domain.SearchDo;

import java.util.HashMap;
import java.util.Map;

public class SnsService extends BaseService {

	private static SnsService instance = new SnsService();

	public static SnsService getInstance() {
		return instance;
	}

	private SnsService() {

	}

	public AusResultDo getFriendInfo(Integer uid, String skey, Integer fuid) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("fuid", fuid.toString());

		return execute(friendInfo, map);
	}
	
	/**
	 * Sends the same fields as getFriendInfo; only the path differs.
	 */
	public AusResultDo getSimpleFriendInfo(Integer uid, String skey, Integer fuid) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("fuid", fuid.toString());

		return execute(simpleFriendInfo, map);
	}

	/**
	 * Each value is sent as its decimal string under its form field (p, c, d, s, i, e, iw, xw, ia,
	 * xa, ih, xh), e.g. byte sex = 1 becomes "1" under s.
	 */
	public AusResultDo search(Integer uid, String skey, int province, int city, int district, byte sex, byte income,
			byte edu, int minWeight, int maxWeight, byte minAge, byte maxAge, int minHeight, int maxHeight, int pg) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("p", province + "");
		map.put("c", city + "");
		map.put("d", district + "");
		map.put("s", sex + "");
		map.put("i", income + "");
		map.put("e", edu + "");
		map.put("iw", minWeight + "");
		map.put("xw", maxWeight + "");
		map.put("ia", minAge + "");
		map.put("xa", maxAge + "");
		map.put("ih", minHeight + "");
		map.put("xh", maxHeight + "");
		map.put("pg", pg + "");

		return execute(search, map);
	}

	/**
	 * Fills the same fields as the long search overload, but from a SearchDo. A null field is sent
	 * as "0", and d, e, iw and xw are always "0"; e.g. a null sex with minAge 20 sends s = "0" and
	 * ia = "20".
	 */
	public AusResultDo search(Integer uid, String skey, SearchDo searchDo, int pg) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", uid.toString());
		map.put("skey", skey);

		map.put("p", (searchDo.getLocate() == null ? 0 : searchDo.getLocate().intValue()) + "");
		map.put("c", (searchDo.getCity() == null ? 0 : searchDo.getCity().intValue()) + "");
		map.put("d", 0 + "");
		// byteValue narrows the number, so a stored value above 127 is sent wrapped, e.g. 200 as
		// "-56".
		map.put("s", (searchDo.getSex() == null ? 0 : searchDo.getSex().byteValue()) + "");
		map.put("i", (searchDo.getIncome() == null ? 0 : searchDo.getIncome().byteValue()) + "");
		map.put("e", 0 + "");
		map.put("iw", 0 + "");
		map.put("xw", 0 + "");
		map.put("ia", (searchDo.getMinAge() == null ? 0 : searchDo.getMinAge().byteValue()) + "");
		map.put("xa", (searchDo.getMaxAge() == null ? 0 : searchDo.getMaxAge().byteValue()) + "");
		map.put("ih", (searchDo.getMinHeight() == null ? 0 : searchDo.getMinHeight().intValue()) + "");
		map.put("xh", (searchDo.getMaxHeight() == null ? 0 : searchDo.getMaxHeight().intValue()) + "");
		map.put("pg", pg + "");

		return execute(search, map);
	}

	/**
	 * Only the page number is added to uid and skey.
	 */
	public AusResultDo recommend(Integer uid, String skey, int pg) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("pg", pg + "");

		return execute(recommend, map);
	}

	/**
	 * time is a long sent as its decimal string; getLoveTree sends the same three fields to its
	 * own path.
	 */
	public AusResultDo lookme(Integer uid, String skey, long time) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("time", time + "");

		return execute(lookme, map);
	}

	/**
	 * content is posted as given, without the prefix that ReportService.addReport adds;
	 * addLoveTree does the same on its own path.
	 */
	public AusResultDo bomb(Integer uid, String skey, String content) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("content", content);

		return execute(bomb, map);
	}

	public AusResultDo getLoveTree(Integer uid, String skey, long time) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("time", time + "");

		return execute(getLoveTree, map);
	}

	public AusResultDo addLoveTree(Integer uid, String skey, String content) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("content", content);

		return execute(addLoveTree, map);
	}
}
