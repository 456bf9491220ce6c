/*
 * Lets the user filter other users by age, height, income and location, and lists the matches with
 * pull-to-refresh paging. The filter is a single SearchDo, saved as JSON in preferences under
 * searchOption and restored at start. Each filter change updates its label, starts
 * SearchRefreshRunnable on a worker thread with the current filter, and saves it. SearchHandler
 * returns results to refresh(List) or nextPage(). A location picked in SetCountryActivity arrives
 * through that class's static provinceId and cityId, which onResume reads and then clears.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.SearchAdapter;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.activity.widget.dialog.ChoseItemDialog;
import cn.com.tx.aus.activity.widget.dialog.IChoseItem;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.AgeSelector;
import cn.com.tx.aus.dao.enums.HeightSelector;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.handler.SearchHandler;
import cn.com.tx.aus.runnable.SearchLoadRunnable;
import cn.com.tx.aus.runnable.SearchRefreshRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class Tab2SearchActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	View 															back;
	View 															searchNone;
	TextView 														title;
	ListView 														list;
	SearchHandler 													handler;
	SearchAdapter 													adapter;
	TextView 														tv_age,tv_city,tv_high,tv_money;
	RelativeLayout 													rl_age,rl_city,rl_high,rl_money;
	LocationDao 													locationDao;
	List<UserDo> 													data;
	PullToRefreshView 												mPullToRefreshView;
	PropertiesUtil 													prop;
	SearchDo 														search;
	/**
	 * Index of the last page requested; each fresh result resets it to 0 and each footer load
	 * increments it first.
	 */
	int 															pg = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_search);
		initView();
		initData();
	}
	
	private void initView(){
		title		=	(TextView) findViewById(R.id.title_name);		
		back			=	findViewById(R.id.back);
		searchNone	=	findViewById(R.id.searchNone);
		list				=	(ListView) findViewById(R.id.list);
		
		list.setDividerHeight(0);
		list.setCacheColorHint(0);
		
		mPullToRefreshView	=	(PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		tv_age	=	(TextView) findViewById(R.id.tv_age);
		tv_high	=	(TextView) findViewById(R.id.tv_high);
		tv_money	=	(TextView) findViewById(R.id.tv_money);
		tv_city	=	(TextView) findViewById(R.id.tv_city);
		
		rl_age		=	(RelativeLayout) findViewById(R.id.rl_age);
		rl_high	=	(RelativeLayout) findViewById(R.id.rl_high);
		rl_money	=	(RelativeLayout) findViewById(R.id.rl_money);
		rl_city		=	(RelativeLayout) findViewById(R.id.rl_city);
		
		rl_age.setOnClickListener(this);
		rl_high.setOnClickListener(this);
		rl_money.setOnClickListener(this);
		rl_city.setOnClickListener(this);
	}
	
	private void initData(){
		title.setText("搜索");
		back.setVisibility(View.GONE);
		
		prop		=	PropertiesUtil.getInstance();		
		handler	=	new SearchHandler(Looper.myLooper(), this);
		data		=	new ArrayList<UserDo>();
		adapter	=	new SearchAdapter(Tab2SearchActivity.this, data);
		
		// With no saved filter the preference read yields null, and the branch below builds a
		// default filter and saves it.
		search	=	JsonUtil.Json2T(prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
		
		if(search == null){
			
			search	=	new SearchDo();
			
			// search for the opposite sex by default
			search.setSex(F.user.getSex() == 1 ? (byte) 2 : (byte) 1);
			
			// The default location is the user's own province, with no city set.
			search.setLocate(F.user.getProvince());
			
			prop.setString(PropertiesUtil.SpKey.searchOption, JsonUtil.Object2Json(search));
			
			locationDao	=	new LocationDao(this);
			
		} else {
			// The city label shows the province name, three spaces and the city name; the city
			// part stays blank when the saved city fails isNotNullOr0.
			if(NumericUtil.isNotNullOr0(search.getLocate())) {
				String city = "";
				locationDao	=	new LocationDao(this);
				if(NumericUtil.isNotNullOr0(search.getCity())) city = locationDao.getLocation(search.getCity()).getName();
				tv_city.setText(locationDao.getLocation(search.getLocate()).getName() + "   " +city);
			}
			// Each label shows the saved bound, for example ">25岁" for a minimum age of 25, or its
			// plain caption when no bound is set.
			if(NumericUtil.isNotNullOr0(search.getMinAge())) tv_age.setText(">" + search.getMinAge() + "岁"); else tv_age.setText("年龄");
			if(NumericUtil.isNotNullOr0(search.getMinHeight())) tv_high.setText(">" + search.getMinHeight() + "cm"); else tv_high.setText("身高");
			if(NumericUtil.isNotNullOr0(search.getIncome())) tv_money.setText(IncomeEnum.getIncome(search.getIncome()).value); else tv_money.setText("收入");
		}
		
		list.setAdapter(adapter);
		
		// The loading dialog opened here is dismissed in refresh(List) once a non-empty result
		// arrives.
		this.showClipLoadingDialog("加载中...");
		
		refresh();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NetworkUtil.NetState netState = NetworkUtil.CheckNetworkState(this);
    	
    	if(netState == NetworkUtil.NetState.NONE){
    		DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
    	}
    	// Both ids must be positive to count as a new pick. They are reset to 0 after use so the
    	// same pick is not applied again on the next resume.
    	if( (SetCountryActivity.provinceId > 0) & (SetCountryActivity.cityId > 0)){
    		search.setLocate(SetCountryActivity.provinceId);
			search.setCity(SetCountryActivity.cityId);
			SetCountryActivity.provinceId	=	0;
			SetCountryActivity.cityId	=	0;
			LocationDao locationDao	=	new LocationDao(this);
			tv_city.setText(locationDao.getLocation(search.getLocate()).getName() + "   " +locationDao.getLocation(search.getCity()).getName());
			refresh();
    	}
	}
	
	@Override
	public void receiveMessage(Object data) {
		
	}
	
	/**
	 * Saves under the same key that initData and onActivityResult read back, so the filter
	 * survives restarts.
	 */
	private void submit(){
		if(search != null) {
			prop.setString(PropertiesUtil.SpKey.searchOption, JsonUtil.Object2Json(search));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_age:
			// The current age, or none, is passed so the dialog can mark it; the chosen value is
			// stored as a byte.
			new ChoseItemDialog(this, false, "最小年龄",	new AgeSelector(),
					NumericUtil.intToArray(search.getMinAge() == null ? null : (int)search.getMinAge()),
					new IChoseItem() {
						@Override
						public void chose(List<Integer> ids) {
							// Only a single selection is applied. The search is started with the
							// updated filter before the filter is saved.
							if (ids.size() == 1) {
								search.setMinAge(ids.get(0).byteValue());
								tv_age.setText(">"+ids.get(0)+"岁");
								refresh();
								submit();
							}
						}
					}).showTips();
			break;
		case R.id.rl_high:
			new ChoseItemDialog(this, false, "最低身高", new HeightSelector(), NumericUtil.intToArray(search.getMinHeight()),
					new IChoseItem() {
						
						@Override
						public void chose(List<Integer> ids) {
							if (ids.size() == 1) {
								search.setMinHeight(ids.get(0));
								tv_high.setText(">"+ids.get(0)+"cm");
								refresh();
								submit();
							}
						}
					},15).showTips();
			break;
		case R.id.rl_money:
			new ChoseItemDialog(this, false, "最低收入",
					IncomeEnum.DEFAULT, NumericUtil.intToArray(search.getIncome() == null ? null : (int)search.getIncome()), new IChoseItem() {
				@Override
				public void chose(List<Integer> ids) {
					if (ids.size() == 1) {
						// Income is stored as a byte, and its label text comes from IncomeEnum for
						// the chosen id.
						search.setIncome(ids.get(0).byteValue());
						tv_money.setText(IncomeEnum.getIncome(ids.get(0)).value);
						mPullToRefreshView.onHeaderRefreshComplete();
						refresh();
						submit();
					}
				}
			}).showTips();
			break;
		case R.id.rl_city:
			// Uses request code 0; the result is handled in onActivityResult, which does not check
			// the code.
			Intent intent	=	new Intent(this, SetProvinceActivity.class);
			intent.putExtra("opk",true);
			startActivityForResult(intent, 0);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK){
			// On RESULT_OK the filter is read back from preferences rather than from the returned
			// intent. A value that does not parse keeps the current filter and skips the refresh.
			SearchDo  search = JsonUtil.Json2T(prop.getString(PropertiesUtil.SpKey.searchOption, null), SearchDo.class);
			if (search != null) {
				this.search	=	search;
				refresh();
			}
		}
		
	}
	
	/**
	 * Every search runs on a worker thread with the current filter; its results come back through
	 * handler.
	 */
	private void refresh(){
		ThreadUtil.execute(new SearchRefreshRunnable(handler, search));
	}
	
	/**
	 * Ends the spinner of one edge: 1 is the header, 2 the footer, and any other value does
	 * nothing.
	 */
	public void resetList(int type){
		switch (type) {
			case 2:
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 1:
				mPullToRefreshView.onHeaderRefreshComplete();
				break;
		}
	}
	
	public void refresh(List<UserDo> data){
		mPullToRefreshView.onHeaderRefreshComplete();
		if(data != null && data.size() != 0){
			
			// Fewer than four results still fill the list but also show the searchNone view; for
			// example 3 users appear with the notice, and 4 appear without it.
			if(data.size()<4){
				searchNone.setVisibility(View.VISIBLE);
			}else{
				searchNone.setVisibility(View.GONE);
			}
			
			pg	=	0;
			this.data	=	new ArrayList<UserDo>(data);
			adapter.setData(data);
			adapter.notifyDataSetChanged();
			this.dismissLoadingDialog();
		} else { //无结果
			// A null or empty result clears the list and shows the searchNone view.
			this.data = new ArrayList<UserDo>();
			adapter.setData(this.data);
			adapter.notifyDataSetChanged();
			searchNone.setVisibility(View.VISIBLE);
		}
	}
	
	public void nextPage(List<UserDo> data){
		// A null page is treated as empty, so the list is unchanged and the footer spinner still
		// stops.
		if(data == null) data	=	new ArrayList<UserDo>();
		this.data.addAll(data);
		adapter.setData(this.data);
		adapter.notifyDataSetChanged();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity","keydown:"+ keyCode);

		boolean flag	=	false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Log.d("MainActivity", "按下返回键");
				
				// Back is consumed and only asks for confirmation. Confirming calls stop() on
				// SocketManager and then ends the process with System.exit(0).
				showConfirmDialog(null, getString(R.string.exit_activity), null, null, new View.OnClickListener() {
					@Override public void onClick(final View arg0) {
						SocketManager.getInstance().stop();
						System.exit(0);
					}
				});
				flag = true;
				break;
		}
		// Only Back returns true; every other key returns false.
		return flag;
	}

	@Override public void onFooterRefresh(PullToRefreshView view) {
		// pg is incremented first, so the first footer pull after a refresh requests page 1 with
		// the same filter.
		ThreadUtil.execute(new SearchLoadRunnable(++pg,search,handler));
	}

	@Override public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
}
