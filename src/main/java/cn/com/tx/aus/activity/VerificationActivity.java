/*
 * Identity verification screen with two image buttons. The card button shows a toast when F.user
 * already has a VId and otherwise opens PostIdcardActivity; the phone button always opens
 * MobileVerifyActivity, and back closes the screen.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;

public class VerificationActivity extends BaseActivity implements View.OnClickListener {
	View back;
	TextView title;
	ImageView iv_card,iv_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_verification);
		initView();
		initData();
	}

	private void initView() {
		back = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		title.setText("身份验证");
		back.setOnClickListener(this);
		iv_card = (ImageView) findViewById(R.id.iv_card);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
	}

	private void initData() {
		// The listeners are set after initView has found both image views.
		iv_card.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void receiveMessage(Object obj) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_card:
			// A non-null VId counts as a verified ID card; F.user must be non-null.
			if (F.user.getVId() != null) {
				Toast.makeText(this, "身份证已验证成功，无需重复操作", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, PostIdcardActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_phone:
			Intent intent = new Intent(this, MobileVerifyActivity.class);
			startActivity(intent);
			break;
		}
	}

}
