package cn.com.tx.aus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.runnable.AutoLoginRunnable;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * The launcher. Without a stored user it opens the login screen; with one it hosts the four tabs
 * and logs in again in the background.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (new UserDao(this).getUser() == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.aus_main);
		TabHost host = (TabHost) findViewById(android.R.id.tabhost);
		host.setup(getLocalActivityManager());
		addTab(host, "搜索", Tab2SearchActivity.class);
		addTab(host, "消息", Tab3MessageActivity.class);
		addTab(host, "发现", Tab6NewFindActivity.class);
		addTab(host, "我", Tab4NewMeActivity.class);
		ThreadUtil.execute(new AutoLoginRunnable(F.user, null, null));
	}

	private void addTab(TabHost host, String name, Class<?> tab) {
		host.addTab(host.newTabSpec(tab.getSimpleName()).setIndicator(name).setContent(new Intent(this, tab)));
	}

	/** The current tab handles keys (back shows its exit dialog), whatever holds focus. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Activity tab = getCurrentActivity();
		return tab != null && tab.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
