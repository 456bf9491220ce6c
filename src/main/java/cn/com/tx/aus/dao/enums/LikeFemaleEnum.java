/*
 * Maps four preferred-type ids, 1 to 4, to labels and offers them through DEFAULT; its lookup is
 * named getItem rather than after the enum. LikeMaleEnum uses the same ids 1 to 4, so an id alone
 * does not say which list it came from.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢的女生类型
 */
public enum LikeFemaleEnum {

	GENTLE(1, "温柔型"), CUTE(2, "可爱型"), ELEGANT(3, "知性型"), SEXY(4, "性感型");

	public int id;
	public String value;

	private LikeFemaleEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public static LikeFemaleEnum getItem(int id) {
		for (LikeFemaleEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (LikeFemaleEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			LikeFemaleEnum e = getItem(id);
			return e == null ? null : e.value;
		}
	};
}
