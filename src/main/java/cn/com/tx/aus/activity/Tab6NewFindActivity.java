/*
 * Shows the "find" menu: six rows, each of which starts another activity when tapped. The second
 * row and the back button are hidden. The fourth row chooses between two viewer screens based on
 * the user's VIP status, and the back key offers to quit the app.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.VipUtil;

public class Tab6NewFindActivity extends BaseActivity implements View.OnClickListener{
	RelativeLayout rl1,rl2,rl3,rl4,rl5,rl6;
	
	ImageView back;
	TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_new_find);
		initView();
	}

	
	private void initView() {
		rl1 = (RelativeLayout) findViewById(R.id.find_rl1); 
		rl2 = (RelativeLayout) findViewById(R.id.find_rl2); 
		rl3 = (RelativeLayout) findViewById(R.id.find_rl3); 
		rl4 = (RelativeLayout) findViewById(R.id.find_rl4); 
		rl5 = (RelativeLayout) findViewById(R.id.find_rl5); 
		rl6 = (RelativeLayout) findViewById(R.id.find_rl6); 
		
		title = (TextView) findViewById(R.id.title_name);
		back = (ImageView) findViewById(R.id.back);
		
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);
		rl6.setOnClickListener(this);
		
		// Row 2 is hidden but keeps its listener; its case opens Tab5LoveActivity.
		rl2.setVisibility(View.GONE);
		back.setVisibility(View.GONE);
		title.setText("发现");
	}


	@Override
	public void receiveMessage(Object obj) {
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("MainActivity", "keydown:" + keyCode);
		// Returns true only for the back key, which consumes it while the confirm dialog is shown.
		boolean back = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.d("MainActivity", "按下返回键");
			showConfirmDialog(null, getString(R.string.exit_activity), null, null, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Confirming stops the socket connection and ends the process.
					SocketManager.getInstance().stop();
					System.exit(0);
				}
			});
			back = true;
			break;
		}
		return back;

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.find_rl1:
			// 推荐
			Intent intent =  new Intent(this,Tab1RecommendActivity.class);
			startActivity(intent);
			
			break;
		case R.id.find_rl2:
			// 求勾搭
			Intent intent2 = new Intent(this,Tab5LoveActivity.class);
			startActivity(intent2);
			
			break;
		case R.id.find_rl3:
			// 换手机
			Intent intent3 = new Intent(this,ExchangePhoneActivity.class);
			startActivity(intent3);
			
			break;
		case R.id.find_rl4:
			// 谁观看了我
			Intent intent4;
			// F.user must be non-null here; VIP users get LookmeVipActivity and everyone else gets
			// LookmeActivity.
			if (VipUtil.isVipUser(F.user.getVip())) {
				intent4 = new Intent(this, LookmeVipActivity.class);
			} else {
				intent4 = new Intent(this, LookmeActivity.class);
			}
			startActivity(intent4);
			break;
		case R.id.find_rl5:
			// 手机验证
			Intent intent5 = new Intent(this, MobileVerifyActivity.class);
			startActivity(intent5);
			break;
		case R.id.find_rl6:
			
			Intent intent6 = new Intent(this, PostIdcardActivity.class);
			startActivity(intent6);
			break;
		}
		
	}
}
