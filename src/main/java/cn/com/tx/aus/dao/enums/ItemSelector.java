package cn.com.tx.aus.dao.enums;

import java.util.List;

/**
 * The items a choice dialog offers: an enum's DEFAULT or a selector such as AgeSelector.
 */
public interface ItemSelector {

	/**
	 * The item ids in the order they are shown.
	 */
	List<Integer> getIds();

	/**
	 * The text shown for an id.
	 */
	String getValue(int id);
}
