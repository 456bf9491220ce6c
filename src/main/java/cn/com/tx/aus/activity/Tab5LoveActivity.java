/*
 * Shows a feed of posts written by users of the other sex, under a two-image banner that advances
 * on its own and opens a page when tapped. onCreate builds the views and the banner, then initData
 * reads the cache and starts a background load; the handler, built on this activity, goes to every
 * LoveTreeLoadRunnable, and reload, loadmore and resetList are the public entry points for those
 * answers. Each of them also ends the matching pull-to-refresh state. Footer pulls continue from
 * the utime of the last shown post, kept in time. Posting is limited to SVIP users, and the back
 * key offers to quit the whole app.
 */
package cn.com.tx.aus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.LoveTreeAdapter;
import cn.com.tx.aus.activity.adapter.PinnedHeaderListView;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.activity.widget.PagedView;
import cn.com.tx.aus.dao.LoveTreeDao;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.LoveTreeHandler;
import cn.com.tx.aus.runnable.LoveTreeLoadRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.DialogUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;

import java.util.ArrayList;
import java.util.List;

public class Tab5LoveActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	LoveTreeAdapter					sectionedAdapter;
	TextView						title, option;
	ImageView						face;
	View							back;
	PinnedHeaderListView			listView;
	LayoutInflater					lf;
	LoveTreeDao						loveTreeDao;
	List<LoveTreeDo>				data;
	/**
	 * Load cursor: initData sets it to Long.MAX_VALUE, and load then sets it to the utime of the
	 * last post in data.
	 */
	long							time;
	List<UserDo>					testUserDoList;
	PagedView						rdUserInfoPanel;
	String							tmpUri				= null;
	String							finalUri			= null;
	private static boolean			isFirstTime			= true;
	PullToRefreshView				mPullToRefreshView;
	LoveTreeHandler					handler;

	// 头部的轮播*********************************************
	private ViewPager				pager;
	/**
	 * One banner page per entry; getCount returns this length, and a tap on page 0 opens
	 * FangPianActivity while a tap on page 1 opens PostIdcardActivity.
	 */
	private int						imgResIDs[]			= { R.drawable.ad_fp, R.drawable.ad_sm };
	private ArrayList<View>			items				= new ArrayList<View>();
	private Runnable				mPagerAction;
	/**
	 * Index of the banner page the auto-scroll shows; after the last page it goes back to 0.
	 */
	private int						mCurrentItem		= 0;
	private int						mItemCount;
	/**
	 * Makes the first auto-scroll tick show page 0 instead of moving on to page 1.
	 */
	private boolean					isFrist				= true;

	// ***************************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_love);
		// initView must run before initData, which uses title, option and back.
		initView();
		pager = (ViewPager) findViewById(R.id.tuijian_pager);
		// items must be filled before the adapter is set, because instantiateItem and destroyItem
		// index into it.
		initAllItems();

		initData();
		pager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(View container, int position) {
				// The modulo keeps the index inside items: with 2 items, position 3 maps to 1.
				int pos = position % items.size();
				View layout = items.get(pos);
				// The same prebuilt view is added on instantiate and removed in destroyItem, so
				// each view has at most one parent at a time.
				pager.addView(layout);

				return layout;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				int pos = position % items.size();
				View layout = items.get(pos);
				pager.removeView(layout);

			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				// The count equals the number of images, so the pager itself does not loop; going
				// back to page 0 is done by mPagerAction.
				return imgResIDs.length;
			}
		});
		ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				mCurrentItem = position % items.size();
				pager.setCurrentItem(mCurrentItem);
				// A click listener is attached to the selected page's image each time that page is
				// selected; the switch below picks the target from position.
				View layoutFirst = items.get(position);
				ImageView imgFirst = (ImageView) layoutFirst.findViewById(R.id.tuijian_header_img);
				imgFirst.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch(position){
						case 0:
							// 当前选中的fangpian页面
							Intent fangpian = new Intent(Tab5LoveActivity.this, FangPianActivity.class);
							startActivity(fangpian);
							break;
						case 1:
							// 当前选中的实名页面
							Intent shiming = new Intent(Tab5LoveActivity.this, PostIdcardActivity.class);
							startActivity(shiming);
							break;
						}

					}
				});

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		};
		pager.setOnPageChangeListener(pageListener);
		// The first page is shown without a page change, so its click is set here.
		pageListener.onPageSelected(0);

		// 每4秒自动切换到下一页
		mPagerAction = new Runnable() {
			@Override
			public void run() {
				// mItemCount is 0 only when there are no banner items. Even then the task keeps
				// rescheduling itself until onDestroy.
				if (mItemCount != 0) {
					// With 2 items the ticks show page 0, then 1, then 0 again, one tick every 4
					// seconds.
					if (isFrist) {
						mCurrentItem = 0;
						isFrist = false;
					} else {
						if (mCurrentItem == items.size() - 1) {
							mCurrentItem = 0;
						} else {
							mCurrentItem++;
						}
					}

					pager.setCurrentItem(mCurrentItem);
				}
				pager.postDelayed(mPagerAction, 4000);
			}
		};
		// The first tick runs after 100 ms, and later ticks after 4000 ms.
		pager.postDelayed(mPagerAction, 100);
	}

	private void initAllItems() {
		for (int i = 0; i < imgResIDs.length; i++) {
			items.add(initPagerItem(imgResIDs[i]));
		}
		// Zero only when imgResIDs is empty; mPagerAction then skips page changes.
		mItemCount = items.size();
	}

	private View initPagerItem(int resID) {
		// Inflated with no parent so the pager adapter can attach it later.
		View layout = getLayoutInflater().inflate(R.layout.tuijian_header, null);
		ImageView iv = (ImageView) layout.findViewById(R.id.tuijian_header_img);
		iv.setImageResource(resID);

		return layout;
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		title = (TextView) findViewById(R.id.title_name);
		back = findViewById(R.id.back);
		option = (TextView) findViewById(R.id.more);

		sectionedAdapter = new LoveTreeAdapter(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);

		// No dividers, and a transparent cache colour hint, between the rows.
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
	}

	private void initData() {
		title.setText("求勾搭");
		option.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);
		option.setText("发帖");

		back.setOnClickListener(this);
		// The back button is made visible and then hidden, so it ends up hidden with its listener
		// still set.
		back.setVisibility(View.GONE);
		option.setOnClickListener(this);

		time = Long.MAX_VALUE;

		loveTreeDao = new LoveTreeDao(this);

		// Bound to the current looper, which is the UI thread here, so the load answers are
		// handled where the views can be changed.
		handler = new LoveTreeHandler(Looper.myLooper(), this);

		// The cache can give null; an empty list keeps load and loadmore working with data.
		data = loveTreeDao.getLoveTreeCache(time);
		if (data == null) {
			data = new ArrayList<LoveTreeDo>();
		}
		// The loading dialog is dismissed when the first answer arrives (reload, or resetList on
		// failure).
		showClipLoadingDialog("加载中...");
		refresh();

	}

	/**
	 * Replaces data only if filtering leaves at least one post. Otherwise the old list stays.
	 */
	public void reload(List<LoveTreeDo> oldData) {
		// Both the header pull and the first load's dialog end before the content is checked, so
		// an empty answer still clears them.
		mPullToRefreshView.onHeaderRefreshComplete();
		dismissLoadingDialog();
		
		// Example: 3 posts with 2 from the user's own sex leave 1, which replaces data; if all 3
		// are from the user's own sex, the list shows what it had before.
		if (screenList(oldData).size() != 0){
		data = new ArrayList<LoveTreeDo>(screenList(oldData));
		sectionedAdapter.setData(data);
		sectionedAdapter.notifyDataSetChanged();
		// The adapter is attached only here, not in initView, so the list stays empty until the
		// first reload that keeps a post.
		listView.setAdapter(sectionedAdapter);

			
		}
	}

	private void refresh() {
		// A refresh always starts from Long.MAX_VALUE with true, while load passes the last post's
		// utime with false.
		ThreadUtil.execute(new LoveTreeLoadRunnable(Long.MAX_VALUE, true, handler));
	}

	/**
	 * With no data there is no cursor, so nothing is requested and the pull ends at once.
	 */
	private void load(boolean isCache) {
		// 从最后一条的时间继续加载
		if (data == null || data.size() == 0) {
			mPullToRefreshView.onFooterRefreshComplete();
			return;
		}
		// Example: if the last shown post has utime 1500, the next page is requested with cursor
		// 1500.
		time = data.get(data.size() - 1).getUtime();

		Log.d("TAG", "LoadLoveTreeData");
		ThreadUtil.execute(new LoveTreeLoadRunnable(time, false, handler));
	}

	/**
	 * 1 ends a header refresh (and the first load's dialog) and 2 ends a footer refresh. Any other
	 * value is ignored.
	 */
	public void resetList(int refreshType) {
		switch (refreshType) {
		case 1:
			mPullToRefreshView.onHeaderRefreshComplete();
			dismissLoadingDialog();
			break;
		case 2:
			mPullToRefreshView.onFooterRefreshComplete();
			break;
		}
	}

	public void loadmore(List<LoveTreeDo> loadData) {
		mPullToRefreshView.onFooterRefreshComplete();
		// A null answer appends nothing; any non-null list, even an empty one, is filtered and
		// appended.
		if (loadData == null) {
			loadData = new ArrayList<LoveTreeDo>();
		} else if (loadData.size() >= 0) {

			// Posts from the user's own sex are dropped before appending, so a page can add fewer
			// rows than it returned.
			data.addAll(screenList(loadData));
			sectionedAdapter.setData(data);
			sectionedAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only warns; loads already started are not stopped.
		NetworkUtil.NetState net = NetworkUtil.CheckNetworkState(this);
		if (net == NetworkUtil.NetState.NONE) {
			DialogUtil.newAlertDialog(this, "网络连接异常,请确认您已经连入互联网");
		}
	}

	public void refreshVipInfo(Integer status, Integer time) {
	}

	@Override
	public void receiveMessage(Object obj) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:// 发帖返回
			// Request 0 comes from PostEditActivity; result 1 shows the notice that the post is
			// waiting for review.
			if (resultCode == 1) {
				new AlertDialog(Tab5LoveActivity.this).builder().setTitle("温馨提示").setMsg("您的征友帖子已提交审核，请耐心等待").setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						dismissLoveTreeDialog();
					}
				}).show();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.more:
			// Only SVIP users may post. Everyone else gets a dialog that leads to OldBuySvipActivity.
			// F.user must be non-null here.
			if (!VipUtil.isSvipUser(F.user.getVip())) {
				new AlertDialog(Tab5LoveActivity.this).builder().setTitle("温馨提示").setMsg("成为SVIP用户即可发表邂逅贴").setNegativeButton("开通SVIP", new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						Intent goBuy = new Intent(Tab5LoveActivity.this, OldBuySvipActivity.class);
						startActivity(goBuy);
						dismissLoveTreeDialog();
					}
				}).show();
			} else {
				Intent goPersonalEdit = new Intent(this, PostEditActivity.class);
				// Request code 0 is the case that onActivityResult handles.
				startActivityForResult(goPersonalEdit, 0);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The auto-scroll task reschedules itself; it ends with the screen.
		pager.removeCallbacks(mPagerAction);
	}

	/*
	 * 刷选list的异性朋友
	 */
	public List<LoveTreeDo> screenList(List<LoveTreeDo> oldData) {
		// An empty list is returned as it is; otherwise a new list keeps only posts whose author's
		// sex differs from F.user, which must be non-null.
		if (oldData.size() != 0) {
			List<LoveTreeDo> newData = new ArrayList<LoveTreeDo>();
			for (LoveTreeDo cso : oldData) {
				if (cso.getUser().getSex() != F.user.getSex()) {
					newData.add(cso);
				}
			}

			return newData;
		} else {
			return oldData;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 调用加载更多工作
		load(false);
	}

	/**
	 * 下拉刷新时调用此方法开始刷新动作
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		// Only the back key returns true, which consumes it so the screen stays open behind the
		// confirm dialog.
		boolean back = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.d("MainActivity", "按下返回键");
			showConfirmDialog(null, getString(R.string.exit_activity), null, null, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Confirming stops the socket connection and then ends the process.
					SocketManager.getInstance().stop();
					System.exit(0);
				}
			});
			back = true;
			break;
		}
		return back;

	}

}
