/*
 * Maps five monthly income bands to ids 1 to 5, lowest band first, and exposes them as an
 * ItemSelector. Ids are band numbers, not amounts: getIncome(3) gives TO_10000, while an amount
 * such as 5000 passed as an id gives null.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 月收入
 */
public enum IncomeEnum {

	BELOW_2000(1, "2000元以下"), TO_5000(2, "2000-5000元"), TO_10000(3, "5000-10000元"), TO_20000(4, "10000-20000元"), ABOVE_20000(5, "20000元以上");

	public int id;
	public String value;

	private IncomeEnum(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public static IncomeEnum getIncome(int id) {
		for (IncomeEnum e : values()) {
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	public static final ItemSelector DEFAULT = new ItemSelector() {
		public List<Integer> getIds() {
			List<Integer> ids = new ArrayList<Integer>();
			for (IncomeEnum e : values()) {
				ids.add(e.id);
			}
			return ids;
		}

		public String getValue(int id) {
			IncomeEnum e = getIncome(id);
			return e == null ? null : e.value;
		}
	};
}
