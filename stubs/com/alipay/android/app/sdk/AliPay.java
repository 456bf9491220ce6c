// Stands in for the Alipay billing SDK, which can't be had: every payment answers unpaid (cancelled).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	/**
	 * The answer pay gives; only a test's own call may set another one.
	 */
	public static String testResult = "resultStatus={6001};memo={用户取消};result={}";

	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String info) {
		return testResult;
	}

}
