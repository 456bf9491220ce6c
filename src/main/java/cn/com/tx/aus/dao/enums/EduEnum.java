/*
 * Maps education levels to ids 1 to 5 in declaration order and offers them through DEFAULT. getEdu
 * returns null for an id outside 1 to 5, and DEFAULT.getValue returns that null as the label; for
 * example getValue(3) gives the BACHELOR label.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 学历
 */
public enum EduEnum {

	HIGH_SCHOOL(1, "高中及以下"), COLLEGE(2, "大专"), BACHELOR(3, "本科"), MASTER(4, "硕士"), DOCTOR(5, "博士");

	public int id;
	public String value;

	private EduEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public static EduEnum getEdu(int id) {
		for (EduEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (EduEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			EduEnum e = getEdu(id);
			return e == null ? null : e.value;
		}
	};
}
