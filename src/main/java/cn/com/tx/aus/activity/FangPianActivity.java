package cn.com.tx.aus.activity;

// SKELETON: signature only; its owner fills it in.
public class FangPianActivity extends BaseActivity {

	@Override
	public void receiveMessage(Object obj) {
	}
}
