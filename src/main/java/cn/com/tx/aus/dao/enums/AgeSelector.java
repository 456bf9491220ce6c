/*
 * Builds a fresh list of ages 18 through 60 inclusive, 43 ids, on each getIds call; getValue
 * appends a fixed suffix to any int, even one outside that range.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Ages 18 to 60; the id is the age.
 */
public class AgeSelector implements ItemSelector {

	public List<Integer> getIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 18; i <= 60; i++) {
			ids.add(i);
		}
		return ids;
	}

	public String getValue(int id) {
		return id + "岁";
	}
}
