/*
 * Lays out three equal-width spinners for province, city and district and keeps, for each level,
 * the location list behind that spinner's names. fill sets one level's list and adapter, then
 * cascades to refill the lower levels from the current selection. A selection event refills the
 * level below only when that level does not already belong to the selected parent. The getters
 * read the current selections back as names or lids.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.TxLocationDo;

import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and district spinners filled from LocationDao; a new province refills the
 * cities, a new city the districts.
 */
public class CityPicker extends LinearLayout implements AdapterView.OnItemSelectedListener {

	private final LocationDao dao;
	private final Spinner[] spinners = new Spinner[3];
	/**
	 * Indexes match spinners: items.get(k) holds the objects whose names spinner k shows, so a
	 * selected position maps back to its lid.
	 */
	private final List<List<TxLocationDo>> items = new ArrayList<List<TxLocationDo>>();

	public CityPicker(Context context) {
		this(context, null);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		dao = new LocationDao(context);
		for (int i = 0; i < 3; i++) {
			spinners[i] = new Spinner(context);
			spinners[i].setOnItemSelectedListener(this);
			addView(spinners[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			items.add(new ArrayList<TxLocationDo>());
		}
		// Filling level 0 cascades through levels 1 and 2, so all three spinners are populated
		// before the constructor returns.
		fill(0, dao.getProvinces());
	}

	private void fill(int level, List<TxLocationDo> list) {
		items.set(level, list);
		List<String> names = new ArrayList<String>();
		for (TxLocationDo l : list) {
			names.add(l.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinners[level].setAdapter(adapter);
		// Recursion stops at level 2; when nothing is selected above, the lower levels get empty
		// lists instead of a dao query.
		if (level < 2) {
			TxLocationDo sel = selected(level);
			fill(level + 1, sel == null ? new ArrayList<TxLocationDo>() : dao.getChildren(sel.getLid()));
		}
	}

	private TxLocationDo selected(int level) {
		int p = spinners[level].getSelectedItemPosition();
		// Returns null for no selection (position -1) and for a position past the end of the
		// stored list.
		return p >= 0 && p < items.get(level).size() ? items.get(level).get(p) : null;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only the spinner that fired is acted on, and only levels 0 and 1 have a level below.
		// Comparing the selected lid with the fid of the first row below skips the refill when
		// those children are already shown, for example right after fill loaded them.
		for (int level = 0; level < 2; level++) {
			TxLocationDo sel = selected(level);
			List<TxLocationDo> next = items.get(level + 1);
			if (parent == spinners[level] && sel != null
					&& (next.isEmpty() || !sel.getLid().equals(next.get(0).getFid()))) {
				fill(level + 1, dao.getChildren(sel.getLid()));
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * The picked names, "省 市 区".
	 */
	public String getCity_string() {
		StringBuilder text = new StringBuilder();
		for (int level = 0; level < 3; level++) {
			TxLocationDo sel = selected(level);
			if (sel != null) {
				// Names are joined by single spaces and empty levels are skipped, so a province
				// and a city with no district give two names.
				text.append(text.length() > 0 ? " " : "").append(sel.getName());
			}
		}
		return text.toString();
	}

	public Integer getProvince_code() {
		return code(0);
	}

	public Integer getCity_code() {
		return code(1);
	}

	public Integer getCouny_code() {
		return code(2);
	}

	private Integer code(int level) {
		TxLocationDo sel = selected(level);
		// Null when that level has no selection.
		return sel == null ? null : sel.getLid();
	}
}
