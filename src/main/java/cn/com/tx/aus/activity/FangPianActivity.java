/*
 * Shows fixed anti-fraud tips from a layout. The back button closes the screen, and server
 * messages are ignored.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.jq.aus.R;

/**
 * The anti-fraud tips (防骗指南) that the love tree banner opens.
 */
public class FangPianActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_fangpian);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
