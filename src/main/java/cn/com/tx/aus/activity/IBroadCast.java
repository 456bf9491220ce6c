package cn.com.tx.aus.activity;

/**
 * Receives the server messages that BaseActivity.sendBroadcast hands on.
 */
public interface IBroadCast {

	void receiveMessage(Object msg);
}
