/*
 * Shows users without VIP how many people viewed them. onCreate fetches the viewer list from
 * SnsService in the background and displays only its size. Any tap other than back opens
 * BuyVipActivity.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.List;

/**
 * Who viewed me, for users without VIP: only how many viewed, and the way to buy VIP.
 */
public class LookmeActivity extends BaseActivity implements View.OnClickListener {

	private TextView count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_lookme);
		count = (TextView) findViewById(R.id.lookme_count);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.lookme_buy).setOnClickListener(this);
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				AusResultDo result = SnsService.getInstance().lookme(F.user.getUid(), F.user.getSkey(), Long.MAX_VALUE);
				// Items are parsed as plain Objects because only the count is used. An error
				// result leaves viewers null, which displays as 加载失败.
				final List<Object> viewers = result.isError() ? null : JsonUtil.Json2List(String.valueOf(result.getResut()), Object.class);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						count.setText(viewers == null ? "加载失败" : "有" + viewers.size() + "位用户看过您");
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else {
			startActivity(new Intent(this, BuyVipActivity.class));
		}
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
