/*
 * Maps three answer ids, 1 accept, 2 refuse and 3 depends, to labels, with the same ids and labels
 * as RmtloveEnum. getMsex gives null for an unknown id, which DEFAULT.getValue returns unchanged.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚前性行为
 */
public enum MsexEnum {

	YES(1, "接受"), NO(2, "不接受"), MAYBE(3, "视情况而定");

	public int id;
	public String value;

	private MsexEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public static MsexEnum getMsex(int id) {
		for (MsexEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (MsexEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			MsexEnum e = getMsex(id);
			return e == null ? null : e.value;
		}
	};
}
