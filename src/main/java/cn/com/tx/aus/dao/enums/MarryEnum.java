/*
 * Maps three marital status ids, 1 to 3, to labels. getMarry returns the matching constant or
 * null, and DEFAULT offers the ids in the order 1, 2, 3, with getValue(id) yielding the label or
 * null for anything else.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚姻状况
 */
public enum MarryEnum {

	SINGLE(1, "未婚"), DIVORCED(2, "离异"), WIDOWED(3, "丧偶");

	public int id;
	public String value;

	private MarryEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public static MarryEnum getMarry(int id) {
		for (MarryEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (MarryEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			MarryEnum e = getMarry(id);
			return e == null ? null : e.value;
		}
	};
}
