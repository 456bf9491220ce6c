package cn.com.tx.aus.util;

import java.util.ArrayList;
import java.util.List;

public class NumericUtil {

	public static boolean isNullOr0(Number n) {
		return n == null || n.doubleValue() == 0;
	}

	public static boolean isNotNullOr0(Number n) {
		return !isNullOr0(n);
	}

	/**
	 * The value as a one-item list, empty for null.
	 */
	public static List<Integer> intToArray(Integer i) {
		List<Integer> list = new ArrayList<Integer>();
		if (i != null) {
			list.add(i);
		}
		return list;
	}
}
