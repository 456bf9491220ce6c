/*
 * Maps each want-children answer between its int id and its display text, and exposes the three
 * answers as an ItemSelector whose id list follows declaration order.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 是否要小孩
 */
public enum WantbabyEnum {

	YES(1, "想要"), NO(2, "不想要"), MAYBE(3, "视情况而定");

	public int id;
	public String value;

	private WantbabyEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/**
	 * Scans values() one by one, so an id outside 1 to 3 returns null instead of throwing.
	 */
	public static WantbabyEnum getWantBaby(int id) {
		for (WantbabyEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (WantbabyEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			WantbabyEnum e = getWantBaby(id);
			// An unknown id gives a null text.
			return e == null ? null : e.value;
		}
	};
}
