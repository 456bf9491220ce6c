package cn.com.tx.aus.activity;

// SKELETON: signature only; its owner fills it in.
public class SetCountryActivity extends BaseActivity {

	public static int provinceId = 0;
	public static int cityId = 0;

	@Override
	public void receiveMessage(Object obj) {
	}
}
