/*
 * Converts each live-with-parents answer between its stored int id and its display text, and
 * offers all three as an ItemSelector listing ids in declaration order.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 与父母同住
 */
public enum WithfamilyEnum {

	YES(1, "愿意"), NO(2, "不愿意"), MAYBE(3, "视情况而定");

	public int id;
	public String value;

	private WithfamilyEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/**
	 * Linear search over values(); any id other than 1, 2 or 3 yields null.
	 */
	public static WithfamilyEnum getWithFamily(int id) {
		for (WithfamilyEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (WithfamilyEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			WithfamilyEnum e = getWithFamily(id);
			// Unknown ids pass the null lookup through as a null text.
			return e == null ? null : e.value;
		}
	};
}
