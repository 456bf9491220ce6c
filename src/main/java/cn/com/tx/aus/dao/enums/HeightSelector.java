package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Heights 140 to 210 cm; the id is the height.
 */
public class HeightSelector implements ItemSelector {

	public List<Integer> getIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 140; i <= 210; i++) {
			ids.add(i);
		}
		return ids;
	}

	public String getValue(int id) {
		return id + "cm";
	}
}
