package cn.com.tx.aus.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtil {

	/**
	 * Null for null, blank or unparsable text.
	 */
	public static <T> T Json2T(String json, Class<T> clazz) {
		if (StringUtil.isBlank(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> Json2List(String json, Class<T> clazz) {
		if (StringUtil.isBlank(json)) {
			return null;
		}
		try {
			return JSON.parseArray(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Null when the object cannot be written (it is used for logging too).
	 */
	public static String Object2Json(Object obj) {
		try {
			return JSON.toJSONString(obj);
		} catch (Exception e) {
			return null;
		}
	}
}
