/*
 * Lists the display values of an ItemSelector's ids in single- or multiple-choice mode, pre-ticks
 * the ids passed in, and reports the chosen ids through IChoseItem. Positions map to ids by index
 * in the ids list, which is used both to pre-check rows and to turn the result back into ids. In
 * single mode a tap finishes, and in multi mode the ok button does. Either way the dialog is
 * dismissed before the callback runs.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.dao.enums.ItemSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the source's values. Single choice: a tap hands [id] to the callback and closes.
 * Multi choice: taps tick items and the ok button hands the ticked ids.
 */
public class ChoseItemDialog extends Dialog {

	/**
	 * Gives the row order: position i shows the value of ids.get(i).
	 */
	private final List<Integer> ids;
	private final ListView list;
	private final IChoseItem cb;

	public ChoseItemDialog(Context context, boolean multi, String title, ItemSelector source, List<Integer> selected, IChoseItem cb) {
		this(context, multi, title, source, selected, cb, 0);
	}

	/**
	 * defaultPosition is scrolled to when none of the selected ids is in the list.
	 */
	public ChoseItemDialog(Context context, boolean multi, String title, ItemSelector source, List<Integer> selected, IChoseItem cb, int defaultPosition) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_chose);
		this.cb = cb;
		ids = source.getIds();
		List<String> values = new ArrayList<String>();
		for (Integer id : ids) {
			values.add(source.getValue(id));
		}
		((TextView) findViewById(R.id.tip)).setText(title);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(context, multi ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_single_choice, values));
		list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		// Ids missing from the source are ignored. first keeps the position of the earliest found
		// id in selected order: selected [7, 3] with ids [3, 5, 7] ticks positions 2 and 0 and
		// scrolls to 2.
		int first = -1;
		for (Integer id : selected) {
			int p = ids.indexOf(id);
			if (p >= 0) {
				list.setItemChecked(p, true);
				first = first < 0 ? p : first;
			}
		}
		// Scrolls to that row, or to defaultPosition when no selected id matched.
		list.setSelection(first < 0 ? defaultPosition : first);
		View ok = findViewById(R.id.ok);
		// Only multi mode shows and wires ok; in single mode the row tap itself completes the
		// choice.
		if (multi) {
			ok.setVisibility(View.VISIBLE);
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					List<Integer> chosen = new ArrayList<Integer>();
					SparseBooleanArray checked = list.getCheckedItemPositions();
					// Every position is checked with get(i), which returns false for rows never
					// touched and for rows ticked then unticked.
					for (int i = 0; i < ids.size(); i++) {
						if (checked.get(i)) {
							chosen.add(ids.get(i));
						}
					}
					done(chosen);
				}
			});
		} else {
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					List<Integer> chosen = new ArrayList<Integer>();
					chosen.add(ids.get(position));
					done(chosen);
				}
			});
		}
	}

	/**
	 * Dismissing before the callback means the dialog is already closed when the caller acts on
	 * the choice.
	 */
	private void done(List<Integer> chosen) {
		dismiss();
		cb.chose(chosen);
	}

	public void showTips() {
		show();
	}
}
