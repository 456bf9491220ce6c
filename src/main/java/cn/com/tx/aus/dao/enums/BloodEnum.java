/*
 * Maps four blood-type ids, 1 to 4, to labels and offers them to choice dialogs through DEFAULT.
 * getBlood walks values() and returns the first match, or null; DEFAULT.getValue passes that null
 * through, so getValue(5) returns null.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 血型
 */
public enum BloodEnum {

	A(1, "A型"), B(2, "B型"), O(3, "O型"), AB(4, "AB型");

	public int id;
	public String value;

	private BloodEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public static BloodEnum getBlood(int id) {
		for (BloodEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (BloodEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			BloodEnum e = getBlood(id);
			return e == null ? null : e.value;
		}
	};
}
