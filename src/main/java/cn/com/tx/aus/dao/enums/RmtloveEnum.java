/*
 * Maps three answer ids to labels, matching MsexEnum id for id. The lookup is getRmtLove, spelled
 * with a capital L unlike the enum; it returns null for an unknown id, and DEFAULT.getValue
 * returns that null as the label.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 异地恋
 */
public enum RmtloveEnum {

	YES(1, "接受"), NO(2, "不接受"), MAYBE(3, "视情况而定");

	public int id;
	public String value;

	private RmtloveEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public static RmtloveEnum getRmtLove(int id) {
		for (RmtloveEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (RmtloveEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			RmtloveEnum e = getRmtLove(id);
			return e == null ? null : e.value;
		}
	};
}
