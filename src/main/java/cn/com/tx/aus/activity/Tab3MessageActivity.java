/*
 * Shows the user's chat conversations in two tabs, one for ordinary users and one for system
 * senders, each with an unread-count badge. refreshData reads the chat summaries from ChatDao,
 * splits them by sender id and sums their unread counts. refreshView then loads the selected tab's
 * list into the adapter and updates both badges. The pair runs on every resume, and also through
 * handler whenever receiveMessage gets a ChatDo. The switcher field records the selected tab and
 * is shared by onClick and refreshView.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.MessageAdapter;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class Tab3MessageActivity extends BaseActivity implements View.OnClickListener {

	View sysLayout;
	View userLayout;
	TextView tip;
	View tipCancle;
	View tipLayout;
	TextView sysTitle;
	TextView userTitle;
	TextView sysNews;
	TextView userNews;
	ListView list;
	Handler handler;

	MessageAdapter adapter;

	List<ChatFo> userChats;
	List<ChatFo> sysChats;

	ChatDao chatDao;

	/**
	 * true shows the user-chat tab, false the system tab.
	 */
	boolean switcher = true;

	/**
	 * Unread totals summed by refreshData; for example, two system chats with 2 and 3 new messages
	 * give iSysNews 5.
	 */
	int iUserNews = 0;
	int iSysNews = 0;

	boolean closeTip = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_message);
		initView();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
		refreshView();
	}

	private void initView() {
		list = (ListView) findViewById(R.id.list);
		userLayout = findViewById(R.id.userLayout);
		userTitle = (TextView) findViewById(R.id.userTitle);
		userNews = (TextView) findViewById(R.id.userNews);
		sysLayout = findViewById(R.id.sysLayout);
		sysTitle = (TextView) findViewById(R.id.sysTitle);
		sysNews = (TextView) findViewById(R.id.sysNews);
		tipLayout = findViewById(R.id.tipLayout);
		tip = (TextView) findViewById(R.id.tip);
		tipCancle = findViewById(R.id.tipCancle);
	}

	private void initData() {
		// Badges start invisible; refreshView later makes each one VISIBLE or GONE from its count.
		userNews.setVisibility(View.INVISIBLE);
		sysNews.setVisibility(View.INVISIBLE);
		chatDao = new ChatDao(this);
		adapter = new MessageAdapter(this, new ArrayList<ChatFo>());
		// Bound to the looper of the thread running onCreate; receiveMessage posts through it so
		// list and badge updates run on that thread.
		handler = new Handler(Looper.myLooper());

		list.setAdapter(adapter);

		list.setAlwaysDrawnWithCacheEnabled(true);
		list.setDrawingCacheEnabled(true);

		sysLayout.setOnClickListener(this);
		userLayout.setOnClickListener(this);
		tipCancle.setOnClickListener(this);
	}

	@Override
	public void receiveMessage(Object data) {
		// Only ChatDo messages trigger a reload; any other object is ignored.
		if (data instanceof ChatDo) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Tab3MessageActivity.this.refreshData();
					Tab3MessageActivity.this.refreshView();
				}
			});
		}
	}

	/**
	 * refreshData must run first, since it sets userChats and sysChats; onResume and
	 * receiveMessage both call the two in that order.
	 */
	public void refreshView() {
		if (switcher) {
			adapter.setData(userChats);
			adapter.notifyDataSetChanged();
		} else {
			adapter.setData(sysChats);
			adapter.notifyDataSetChanged();
		}

		// A count of 0 hides the badge with GONE rather than showing "0".
		if (iSysNews > 0) {
			sysNews.setText(String.valueOf(iSysNews));
			sysNews.setVisibility(View.VISIBLE);
		} else
			sysNews.setVisibility(View.GONE);

		if (iUserNews > 0) {
			userNews.setText(String.valueOf(iUserNews));
			userNews.setVisibility(View.VISIBLE);
		} else
			userNews.setVisibility(View.GONE);
	}

	public void refreshData() {
		List<ChatFo> fos = chatDao.getChatFos();
		Log.i("tab3", JsonUtil.Object2Json(fos));
		// No chats (or none readable) empties the lists and counts too, so none stays on screen.
		if (fos == null)
			fos = new ArrayList<ChatFo>();

		List<ChatFo> uc = new ArrayList<ChatFo>();

		List<ChatFo> sc = new ArrayList<ChatFo>();
		
		// Counts restart at zero, so each call reflects only the chats read now.
		iUserNews = 0;
		iSysNews = 0;

		// senders below MAX_SYS_UID are system accounts
		for (ChatFo fo : fos) {
			if (fo.getFuid() < F.MAX_SYS_UID) {
				sc.add(fo);
				iSysNews += fo.getNews();
			} else {
				uc.add(fo);
				iUserNews += fo.getNews();
			}
		}
		
		// Both lists are fully built before they are assigned, replacing the previous lists whole.
		this.userChats = uc;
		this.sysChats = sc;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.userLayout:
			// Tapping the tab that is already selected does nothing. Otherwise the selected tab
			// gets the pressed background and a black title, and the other tab gets the normal
			// background and a white title.
			if (!switcher) {
				userLayout.setBackgroundResource(R.drawable.aus_chat_bg_left_p);
				userTitle.setTextColor(0xFF000000);
				sysLayout.setBackgroundResource(R.drawable.aus_chat_bg_right_n);
				sysTitle.setTextColor(0xFFFFFFFF);
				adapter.setData(userChats);
				adapter.notifyDataSetChanged();
				
				switcher = true;
			}
			break;
		case R.id.sysLayout:
			if (switcher) {
				userLayout.setBackgroundResource(R.drawable.aus_chat_bg_left_n);
				userTitle.setTextColor(0xFFFFFFFF);
				sysLayout.setBackgroundResource(R.drawable.aus_chat_bg_right_p);
				sysTitle.setTextColor(0xFF000000);
				adapter.setData(sysChats);
				adapter.notifyDataSetChanged();
				
				switcher = false;
			}
			break;
		case R.id.tipCancle:
			closeTip = true;
			tipLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);

		// Back is consumed and only asks for confirmation, which stops SocketManager and exits the
		// process; other keys return false.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.d("MainActivity", "按下返回键");

			showConfirmDialog(null, getString(R.string.exit_activity), null,
					null, new View.OnClickListener() {
						@Override
						public void onClick(final View arg0) {
							SocketManager.getInstance().stop();
							System.exit(0);
						}
					});
			flag = true;
			break;
		default:
			break;
		}
		return flag;
	}
}
