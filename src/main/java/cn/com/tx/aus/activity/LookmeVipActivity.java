package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Who viewed me, for VIP users: the viewers, newest first; a row opens that user's profile.
 */
public class LookmeVipActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView list;
	private List<UserDo> viewers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_lookme_vip);
		list = (ListView) findViewById(R.id.list);
		list.setEmptyView(findViewById(R.id.none));
		list.setOnItemClickListener(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				AusResultDo result = SnsService.getInstance().lookme(F.user.getUid(), F.user.getSkey(), Long.MAX_VALUE);
				final List<UserDo> users = result.isError() ? null : JsonUtil.Json2List(String.valueOf(result.getResut()), UserDo.class);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (users == null) {
							Toast.makeText(LookmeVipActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
						} else {
							show(users);
						}
					}
				});
			}
		});
	}

	private void show(List<UserDo> users) {
		viewers = users;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (UserDo u : users) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("nick", u.getNick());
			row.put("age", u.getBirth() == null ? "" : DateUtil.birth2Age(u.getBirth()) + "岁");
			rows.add(row);
		}
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "nick", "age" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PersonalInfoActivity.class);
		intent.putExtra(PersonalInfoActivity.KEY_USER, viewers.get(position));
		startActivity(intent);
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
