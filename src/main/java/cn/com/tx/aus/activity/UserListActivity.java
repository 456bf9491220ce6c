package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen of users that the back end lists (who viewed me, who asked to exchange phones): a
 * back button, a text while the list is empty, and a row per user with the nick and a detail.
 */
public abstract class UserListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private final int layout;
	private ListView list;
	protected List<UserDo> users = new ArrayList<UserDo>();

	protected UserListActivity(int layout) {
		this.layout = layout;
	}

	/** The back end's answer, a list of users; called on a worker thread. */
	protected abstract AusResultDo fetch();

	/** The row's second line. */
	protected abstract String detail(UserDo u);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		list = (ListView) findViewById(R.id.list);
		list.setEmptyView(findViewById(R.id.none));
		list.setOnItemClickListener(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		load();
	}

	protected void load() {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				AusResultDo result = fetch();
				final List<UserDo> fetched = result.isError() ? null : JsonUtil.Json2List(String.valueOf(result.getResut()), UserDo.class);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (fetched == null) {
							Toast.makeText(UserListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
						} else {
							show(fetched);
						}
					}
				});
			}
		});
	}

	private void show(List<UserDo> fetched) {
		users = fetched;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (UserDo u : fetched) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("nick", u.getNick());
			row.put("detail", detail(u));
			rows.add(row);
		}
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "nick", "detail" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
