/*
 * Maps four housing ids, 1 to 4, to labels. getHouse scans the constants and returns null on no
 * match; DEFAULT wraps it as an ItemSelector whose getIds gives 1, 2, 3, 4 and whose getValue
 * yields null for any other id.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 住房
 */
public enum HouseEnum {

	OWN(1, "已购房"), RENT(2, "租房"), PARENTS(3, "与父母同住"), DORM(4, "单位宿舍");

	public int id;
	public String value;

	private HouseEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public static HouseEnum getHouse(int id) {
		for (HouseEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (HouseEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			HouseEnum e = getHouse(id);
			return e == null ? null : e.value;
		}
	};
}
