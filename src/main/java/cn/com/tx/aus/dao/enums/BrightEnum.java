/*
 * Maps six ids to short labels and serves them as an ItemSelector; DEFAULT.getIds builds a new
 * list on each call, 1 through 6 in declaration order, and getValue finds each label through
 * getBright.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 亮点
 */
public enum BrightEnum {

	LOOKS(1, "颜值高"), FIGURE(2, "身材好"), HOUSE(3, "有房有车"), JOB(4, "工作稳定"), GENTLE(5, "温柔体贴"), HUMOR(6, "幽默风趣");

	public int id;
	public String value;

	private BrightEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/**
	 * Linear search; null for any id without a constant, such as 0 or 7.
	 */
	public static BrightEnum getBright(int id) {
		for (BrightEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (BrightEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			BrightEnum e = getBright(id);
			return e == null ? null : e.value;
		}
	};
}
