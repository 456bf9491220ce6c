package cn.com.tx.aus.activity;

// SKELETON: signature only; its owner fills it in.
public class ChatActivity extends BaseActivity {

	public static boolean FLAG_SWITCH = false;

	@Override
	public void receiveMessage(Object obj) {
	}
}
