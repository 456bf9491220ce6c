/*
 * Maps six ids, 1 to 6, to display text and exposes them as an ItemSelector. getBeauty scans
 * values() linearly and returns null for an unknown id; DEFAULT lists the ids in declaration
 * order, and its getValue goes through getBeauty, so an unknown id shows as null.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 魅力部位
 */
public enum BeautyEnum {

	EYES(1, "眼睛"), SMILE(2, "笑容"), HAIR(3, "头发"), LEGS(4, "双腿"), FIGURE(5, "身材"), VOICE(6, "声音");

	public int id;
	public String value;

	private BeautyEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public static BeautyEnum getBeauty(int id) {
		for (BeautyEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (BeautyEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			BeautyEnum e = getBeauty(id);
			return e == null ? null : e.value;
		}
	};
}
