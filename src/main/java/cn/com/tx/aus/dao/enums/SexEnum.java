/*
 * Maps two ids, 1 MALE and 2 FEMALE, to labels and offers them through DEFAULT. getSex takes an
 * int, so passing a null Integer throws NullPointerException on unboxing, and any id other than 1
 * or 2 gives null.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 性别
 */
public enum SexEnum {

	MALE(1, "男"), FEMALE(2, "女");

	public int id;
	public String value;

	private SexEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public static SexEnum getSex(int id) {
		for (SexEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (SexEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			SexEnum e = getSex(id);
			return e == null ? null : e.value;
		}
	};
}
