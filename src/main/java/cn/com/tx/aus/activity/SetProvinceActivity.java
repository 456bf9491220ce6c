/*
 * First step of a two-level place picker. onCreate loads the provinces from LocationDao and lists
 * them through showPlaces, which the city screen also uses. A tap starts SetCountryActivity for a
 * result, with this screen's own extras plus pid. When that screen returns RESULT_OK, this one
 * also sets RESULT_OK and finishes, so the caller gets one result covering both levels.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.TxLocationDo;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces; choosing one opens its cities (SetCountryActivity, extras passed on with "pid").
 * When the city is chosen this screen closes too, with RESULT_OK.
 */
public class SetProvinceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	List<TxLocationDo> provinces;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_set_province);
		findViewById(R.id.back).setOnClickListener(this);
		provinces = new LocationDao(this).getProvinces();
		showPlaces(this, provinces, this);
	}

	/** Lists the places' names in the screen's R.id.list; a tap goes to click. */
	static void showPlaces(Activity screen, List<TxLocationDo> places, AdapterView.OnItemClickListener click) {
		// Names are added in the same order as places, so a list position also indexes places in
		// the caller's listener.
		List<String> names = new ArrayList<String>();
		for (TxLocationDo place : places) {
			names.add(place.getName());
		}
		// The screen's layout must contain a ListView with id list.
		ListView list = (ListView) screen.findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(click);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, SetCountryActivity.class);
		// Copying the incoming extras forwards flags such as opk to the city screen.
		intent.putExtras(getIntent());
		intent.putExtra("pid", provinces.get(position).getLid());
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the city screen gives no RESULT_OK, so this list stays open for another
		// choice.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
