package cn.com.tx.aus.activity;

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
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users who asked to exchange phones with me. Tapping one asks back, which completes the
 * exchange; then the row shows that user's phone.
 */
public class ExchangePhoneActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView list;
	private List<UserDo> askers = new ArrayList<UserDo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_exchange_phone);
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

	private void load() {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				AusResultDo result = UserService.getInstance().getMyChangePhones(F.user.getUid(), F.user.getSkey());
				final List<UserDo> users = result.isError() ? null : JsonUtil.Json2List(String.valueOf(result.getResut()), UserDo.class);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (users == null) {
							Toast.makeText(ExchangePhoneActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
						} else {
							show(users);
						}
					}
				});
			}
		});
	}

	private void show(List<UserDo> users) {
		askers = users;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (UserDo u : users) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("nick", u.getNick());
			row.put("phone", u.getPhone() == null ? "请求与您交换手机号，点击交换" : "手机号：" + u.getPhone());
			rows.add(row);
		}
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "nick", "phone" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Integer fuid = askers.get(position).getUid();
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				final AusResultDo result = UserService.getInstance().changePhone(F.user.getUid(), F.user.getSkey(), fuid, F.user.getPhone());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ExchangePhoneActivity.this,
								result.isError() ? result.getErrorMessage() : String.valueOf(result.getResut()), Toast.LENGTH_SHORT).show();
						if (!result.isError()) {
							load();
						}
					}
				});
			}
		});
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
