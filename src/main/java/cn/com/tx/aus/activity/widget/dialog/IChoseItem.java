package cn.com.tx.aus.activity.widget.dialog;

import java.util.List;

/**
 * Gets the ids picked in a ChoseItemDialog.
 */
public interface IChoseItem {

	void chose(List<Integer> ids);
}
