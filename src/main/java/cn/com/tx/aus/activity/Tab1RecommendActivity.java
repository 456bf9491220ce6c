/*
 * Shows a three-column grid of recommended users, with pull-down refresh and pull-up paging.
 * onCreate fills the grid from the locally cached page 0. Unless that cache is non-empty and fresh
 * enough, it also starts RecommendRefreshRunnable on a worker thread. Results come back through
 * RecommendHandler into refresh() or nextPage(). The fields pg and data are shared by these paths:
 * refresh() resets both, nextPage() appends to data, and each footer pull advances pg.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.activity.adapter.TagUserAdapter;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.RecommendHandler;
import cn.com.tx.aus.runnable.RecommendLoadRunnable;
import cn.com.tx.aus.runnable.RecommendRefreshRunnable;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class Tab1RecommendActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	View 																		back;
	GridView 																	gridView;
	TagUserAdapter 																adapter;
	RecommendHandler 															handler;
	TextView																	title;
	View 																		ad;
	PropertiesUtil 																prop;
	RecommendDao 																recommendDao;
	List<UserDo> 																data;
	PullToRefreshView 															mPullToRefreshView;
	/**
	 * Index of the last page requested; 0 is the first page, the same page read from the cache in
	 * initData.
	 */
	int 																		pg	=	0;					
	volatile Boolean 															loading		=	false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_recommend);
		initView();
		initData();
	}
	
	@SuppressLint("InlinedApi")
    private void initView(){
		
		title	=	(TextView) findViewById(R.id.title_name);
		
		back	=	findViewById(R.id.back);
		
		mPullToRefreshView	=	(PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		back.setOnClickListener(this);
		
		gridView	=	(GridView) findViewById(R.id.recommed);
		
		gridView.setNumColumns(3);
		
		ad		=	findViewById(R.id.ad);
		
		ad.setOnClickListener(this);
	}
	
	private void initData(){
		title.setText("推荐");
		
		prop	=	PropertiesUtil.getInstance();
		
		recommendDao	=	new RecommendDao(this);
		
		// The handler is bound to the looper of the thread running onCreate, so results from the
		// worker threads are handled on that thread.
		handler	=	new RecommendHandler(Looper.myLooper(), this);
		
		// A missing cache becomes an empty list, so load() and nextPage() can use data without
		// null checks.
		data	=	recommendDao.getRecommendCache(pg);
		
		if(data == null){
			data	=	new ArrayList<UserDo>();
		}
		
		adapter	=	new TagUserAdapter(this);
		
		adapter.setData(data);
		
		gridView.setAlwaysDrawnWithCacheEnabled(true);
		gridView.setDrawingCacheEnabled(true);
		
		gridView.setAdapter(adapter);
		
		load(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void load(boolean force){
		if(!force){
			// A stored 0 means no successful refresh has been recorded yet. Integer division
			// floors the age to whole days: a save 23 hours ago gives 0 and the cache is used,
			// while 30 hours ago gives 1 and the list reloads.
			long oldTime = prop.getLong(PropertiesUtil.SpKey.recommendCacheTime, 0);
			// cached data younger than about a day is shown without reloading
			if(oldTime > 0 && (System.currentTimeMillis() - oldTime)/1000/60/60/24 < 1 && data != null && data.size() > 0){
				adapter.setData(data);
				adapter.notifyDataSetChanged();
				resetList(1);
				return;
			}
		}
		// With force set the age check is skipped, so a header pull always reaches this reload.
		ThreadUtil.execute(new RecommendRefreshRunnable(handler));
	}
	
	
	/**
	 * Ends the spinner of one edge: 1 is the header, 2 the footer, and any other value leaves both
	 * running.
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
		// A null result only stops the header spinner; the old list and the cache timestamp stay
		// as they were.
		if(data == null)  return;
		// Recording the time here is what lets the next non-forced load() reuse the cache for up
		// to a day.
		prop.setLong(PropertiesUtil.SpKey.recommendCacheTime, System.currentTimeMillis());
		pg	=	0;
		this.data	=	new ArrayList<UserDo>(data);
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}
	
	public void nextPage(List<UserDo> data){
		// A null page is treated as empty, so the footer spinner still stops and the list is
		// unchanged.
		if(data == null) data	=	new ArrayList<UserDo>();
		mPullToRefreshView.onFooterRefreshComplete();
		this.data.addAll(data);
		adapter.setData(this.data);
		adapter.notifyDataSetChanged();
		loading	=	false;
	}
	
	@Override
	public void receiveMessage(Object data) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.ad:
				Intent toMonthVip	=	new Intent(this, BuyMonthActivity.class);
				startActivity(toMonthVip);
				break;
			default:
				break;
		}
	}

	@Override public void onFooterRefresh(PullToRefreshView view) {
		// pg is incremented before the request, so the first footer pull after a refresh asks for
		// page 1.
		ThreadUtil.execute(new RecommendLoadRunnable(++pg, handler));
	}
	
	@Override public void onHeaderRefresh(PullToRefreshView view) {
		load(true);
	}
}
