/*
 * Counterpart of LikeFemaleEnum, with its own four labels on ids 1 to 4 and the same getItem and
 * DEFAULT shape. getItem(2) gives SUNNY, while 0 or 5 gives null, which DEFAULT.getValue then
 * returns.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢的男生类型
 */
public enum LikeMaleEnum {

	MATURE(1, "成熟稳重型"), SUNNY(2, "阳光开朗型"), HUMOR(3, "幽默风趣型"), HOMELY(4, "体贴顾家型");

	public int id;
	public String value;

	private LikeMaleEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public static LikeMaleEnum getItem(int id) {
		for (LikeMaleEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (LikeMaleEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			LikeMaleEnum e = getItem(id);
			return e == null ? null : e.value;
		}
	};
}
