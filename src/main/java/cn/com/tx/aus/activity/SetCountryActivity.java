/*
 * Lists the cities of the province given in extra pid, using SetProvinceActivity.showPlaces with
 * this activity as the tap listener. A tap records the province and city in the static provinceId
 * and cityId. When extra opk is true, it also reads the saved SearchDo JSON, sets locate and city,
 * and writes it back. It then returns RESULT_OK.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.TxLocationDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;

import java.util.List;

/**
 * The cities of province "pid". The choice is kept in provinceId/cityId (the search tab takes them
 * on resume) and, with "opk", written into the saved search option; then RESULT_OK.
 */
public class SetCountryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Static, so other screens can read the last choice without a result intent. Both fields are
	 * set together on every tap and stay 0 until the first choice in the process.
	 */
	public static int provinceId = 0;
	public static int cityId = 0;

	int pid;
	List<TxLocationDo> cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_set_country);
		findViewById(R.id.back).setOnClickListener(this);
		pid = getIntent().getIntExtra("pid", 0);
		LocationDao locationDao = new LocationDao(this);
		((TextView) findViewById(R.id.title_name)).setText(locationDao.getLocation(pid).getName());
		cities = locationDao.getChildren(pid);
		SetProvinceActivity.showPlaces(this, cities, this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		provinceId = pid;
		// position indexes cities, the same list showPlaces displayed and in the same order.
		cityId = cities.get(position).getLid();
		if (getIntent().getBooleanExtra("opk", false)) {
			PropertiesUtil prop = PropertiesUtil.getInstance();
			// With opk set, a search option must already be saved, because the parsed SearchDo is
			// used directly.
			SearchDo search = JsonUtil.Json2T(prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
			search.setLocate(provinceId);
			search.setCity(cityId);
			prop.setString(PropertiesUtil.SpKey.searchOption, JsonUtil.Object2Json(search));
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
