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
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users who asked to exchange phones with me. Tapping one asks back, as the other exchange
 * paths do, which completes the exchange; then the row shows that user's phone.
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
		// The rule of the other exchange paths: SVIP only, and one's own phone first.
		Integer fuid = askers.get(position).getUid();
		if (!VipUtil.isSvipUser(F.user.getVip())) {
			new ExchangePhoneDialog(this).builder().setMsg("开通SVIP才能互换手机号码哦~").setNegativeButton("开通SVIP", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ExchangePhoneActivity.this, OldBuySvipActivity.class));
				}
			}).show();
		} else if (StringUtil.isBlank(F.user.getPhone())) {
			new ExchangePhoneDialog(this).builder().setMsg("请输入电话号码，该信息不对外公开").setTuid(fuid).show();
		} else {
			ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler(this), fuid));
		}
	}

	/**
	 * AskPhoneHandler's answer, from either path above: it is shown, and the list reloads so
	 * that an exchanged phone shows.
	 */
	@Override
	public void showToast(String content) {
		super.showToast(content);
		load();
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
