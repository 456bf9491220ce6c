package cn.com.tx.aus.activity;

// SKELETON: signature only; its owner fills it in.
public class LookmeActivity extends BaseActivity {

	@Override
	public void receiveMessage(Object obj) {
	}
}
