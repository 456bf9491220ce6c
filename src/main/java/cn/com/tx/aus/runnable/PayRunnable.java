/*
 * Carries out one payment attempt for a sale item and picks the route by PayType. Credit and debit
 * go to the pay server, Alipay builds order info and hands it to the Alipay SDK, and JPAY only
 * fetches an order id. Each of these routes posts a single message to the Handler: -1 on failure,
 * otherwise 1, 2 or 3 depending on the route.
 */
package cn.com.tx.aus.runnable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.RechargeableActivity;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.alipay.AlipayUtil;
import cn.com.tx.aus.util.alipay.Result;

import com.alipay.android.app.sdk.AliPay;

public class PayRunnable implements Runnable {

	private Handler handler;
	private PayType payType;
	private int sellId;
	private BaseActivity activity;

	public PayRunnable(int sellId, PayType payType, Handler handler, BaseActivity activity) {
		super();
		this.handler = handler;
		this.payType = payType;
		this.sellId = sellId;
		this.activity = activity;
	}

	@Override
	public void run() {

		Log.d("PayRunnable", "PayRunnable:" + Thread.currentThread().getName());

		Message message = new Message();
		Bundle bundle = new Bundle();

		AusResultDo aprd;

		// NONBANK posts no message: it closes the loading dialog and opens RechargeableActivity
		// with sellId as an extra; the switch has no default, so any other type does nothing.
		switch (this.payType) {
		// CREDIT and DEBIT differ only in the service call. Both put the result payload under "ku"
		// with what = 1, so the handler cannot tell them apart by code.
		case CREDIT:
			aprd = PayService.getInstance().payByCredit(sellId);

			if (aprd == null || aprd.isError() == true) {
				message.what = -1;
			} else {
				String ku = aprd.getResut().toString();
				bundle.putString("ku", ku);
				message.what = 1;
			}

			message.setData(bundle);
			this.handler.sendMessage(message);

			break;

		case DEBIT:
			aprd = PayService.getInstance().payByDebit(sellId);

			if (aprd == null || aprd.isError() == true) {
				message.what = -1;
			} else {
				String ku = aprd.getResut().toString();
				bundle.putString("ku", ku);
				message.what = 1;
			}

			message.setData(bundle);
			this.handler.sendMessage(message);

			break;

		case ALIPAY:
			// A blank order info and a blank SDK reply both end as -1. Otherwise the reply is
			// wrapped in Result, and its result string is posted under "alipay_rst" with what = 2.
			String info = AlipayUtil.getPayInfo(sellId);
			if (StringUtil.isBlank(info)) {
				message.what = -1;
			} else {
				AliPay alipay = new AliPay(activity, handler);
				String result = alipay.pay(info);
				System.out.println("pay result:" + result);

				if (StringUtil.isBlank(result)) {
					message.what = -1;
				} else {
					Result payRst = new Result(result);
					System.out.println("pay result2:" + payRst.getResult());
					message.what = 2;
					bundle.putString("alipay_rst", payRst.getResult());
				}
			}
			message.setData(bundle);
			this.handler.sendMessage(message);

			break;

		case JPAY:
			int jd_type = 203;
			// The order id is posted under the same "alipay_rst" key as the Alipay outcome, so the
			// handler has to rely on what = 3 to tell them apart.
			String orderId = AlipayUtil.getOrderId(jd_type);
			if (StringUtil.isBlank(orderId)) {
				message.what = -1;
			} else {
				message.what = 3;
				bundle.putString("alipay_rst", orderId);
			}
			message.setData(bundle);
			this.handler.sendMessage(message);
			break;

		case NONBANK:
			this.activity.dismissLoadingDialog();
			Intent intent = new Intent(this.activity, RechargeableActivity.class);
			intent.putExtra("sellId", sellId);
			this.activity.startActivity(intent);

			break;
		}

	}

}
