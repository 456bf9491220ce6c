/*
 * Maps nine occupation ids, 1 to 9, to labels, with 9 as OTHER, and offers them through DEFAULT.
 * getJob returns null for any id outside 1 to 9, and DEFAULT.getValue passes that null on as the
 * label.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业
 */
public enum JobEnum {

	STUDENT(1, "学生"), OFFICIAL(2, "公务员"), TEACHER(3, "教师"), DOCTOR(4, "医护人员"), IT(5, "IT/互联网"), STAFF(6, "企业职员"), FREE(7, "自由职业"), BUSINESS(8, "个体经营"), OTHER(9, "其他");

	public int id;
	public String value;

	private JobEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public static JobEnum getJob(int id) {
		for (JobEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (JobEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			JobEnum e = getJob(id);
			return e == null ? null : e.value;
		}
	};
}
