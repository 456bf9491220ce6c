/*
 * Submits a non-bank card payment for one sale item with the given amount, card, password and
 * channel, then posts one message to the Handler.
 */
package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;

public class PayNonBankRunnable implements Runnable {

	private Handler handler;

	private int sellId;
	private String amt;
	private String card;
	private String pwd;
	private String frp;

	public PayNonBankRunnable(int sellId, String amt, String card, String pwd, String frp, Handler handler) {
		super();
		this.amt = amt;
		this.pwd = pwd;
		this.frp = frp;
		this.card = card;
		this.sellId = sellId;
		this.handler = handler;
	}

	@Override
	public void run() {

		Message message = new Message();
		Bundle bundle = new Bundle();

		AusResultDo aprd = PayService.getInstance().payByNonBank(sellId, amt, card, pwd, frp);

		// Failure posts -1 with an empty bundle. Success posts 4 with the result payload as a
		// string under "ku", a code distinct from the ones PayRunnable posts.
		if (aprd == null || aprd.isError() == true) {
			message.what = -1;
		} else {
			String ku = aprd.getResut().toString();
			bundle.putString("ku", ku);
			message.what = 4;
		}

		message.setData(bundle);
		this.handler.sendMessage(message);
	}

}
