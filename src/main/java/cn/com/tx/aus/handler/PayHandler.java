package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.alipay.Result;

/**
 * Says the outcome of PayRunnable / PayNonBankRunnable: -1 failed, 1 card answer, 2 Alipay result,
 * 3 JPAY order, 4 non-bank answer. After a payment answer the vip info is fetched again.
 */
public class PayHandler extends Handler {

	private BaseActivity activity;

	public PayHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoadingDialog();
		switch (msg.what) {
		case 1:
		case 4:
			activity.showToast(msg.getData().getString("ku"));
			refreshVipInfo();
			break;
		case 2:
			String rst = msg.getData().getString("alipay_rst");
			activity.showToast(rst);
			if (Result.SUCCESS.equals(rst)) {
				refreshVipInfo();
			}
			break;
		case 3:
			// The order goes on to the payment page of the billing host, which is not part of
			// this app; the user is shown the order id.
			activity.showToast("订单号：" + msg.getData().getString("alipay_rst"));
			break;
		default:
			activity.showToast("支付失败，请稍后再试");
			break;
		}
	}

	private void refreshVipInfo() {
		ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(getLooper(), activity)));
	}
}
