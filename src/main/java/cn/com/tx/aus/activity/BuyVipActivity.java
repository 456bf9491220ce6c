/*
 * Lets the user pick a VIP package and a payment method, then sends both to PayRunnable on a
 * background thread. onCreate routes every row tap to onClick, which calls refreshBuyType or
 * refreshZhifuType. Those two methods redraw the check icons and store the choice in buy_type and
 * payForType, the only fields the buy button reads. Tapping the "more" row hides that row and
 * makes all four pay rows visible.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * VIP purchase screen: one of SellEnum's VIP packages (1, 2, 3) and a pay type, sent to
 * PayRunnable by the buy button.
 */
public class BuyVipActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Check icons of packages 1, 2 and 3; index i belongs to package i + 1.
	 */
	private ImageView[] checks;
	/**
	 * Check icons of the pay rows, in the same order as the types array in refreshZhifuType.
	 */
	private ImageView[] zhifuChecks;
	/**
	 * Tappable pay rows, in the same order as zhifuChecks; the "more" row sets all of them
	 * visible.
	 */
	private View[] zhifuLayouts;
	private View more;

	/**
	 * The pay type the buy button sends; it starts as ALIPAY until a pay row is tapped.
	 */
	PayType payForType = PayType.ALIPAY;
	/**
	 * The package number (1 to 3) the buy button sends; it starts at 1.
	 */
	private int buy_type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_buy_vip);
		((TextView) findViewById(R.id.title_name)).setText("购买VIP");
		checks = new ImageView[] { (ImageView) findViewById(R.id.vip_check), (ImageView) findViewById(R.id.vip_check2),
				(ImageView) findViewById(R.id.vip_check3) };
		zhifuChecks = new ImageView[] { (ImageView) findViewById(R.id.vip_zhifu_check),
				(ImageView) findViewById(R.id.vip_zhifu_check2), (ImageView) findViewById(R.id.vip_zhifu_check3),
				(ImageView) findViewById(R.id.vip_zhifu_check4) };
		zhifuLayouts = new View[] { findViewById(R.id.vip_zhifu_layout1), findViewById(R.id.vip_zhifu_layout2),
				findViewById(R.id.vip_zhifu_layout3), findViewById(R.id.vip_zhifu_layout4) };
		more = findViewById(R.id.vip_more_zhifu_type);
		for (int id : new int[] { R.id.back, R.id.vip_layout, R.id.vip_layout2, R.id.vip_layout3, R.id.vip_buy }) {
			findViewById(id).setOnClickListener(this);
		}
		for (View layout : zhifuLayouts) {
			layout.setOnClickListener(this);
		}
		more.setOnClickListener(this);
		// The checks are drawn from the field defaults, so the icons match what a buy tap would
		// send before any row is touched.
		refreshBuyType(buy_type);
		refreshZhifuType(payForType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.vip_layout:
			refreshBuyType(1);
			break;
		case R.id.vip_layout2:
			refreshBuyType(2);
			break;
		case R.id.vip_layout3:
			refreshBuyType(3);
			break;
		case R.id.vip_zhifu_layout1:
			refreshZhifuType(PayType.ALIPAY);
			break;
		case R.id.vip_zhifu_layout2:
			refreshZhifuType(PayType.DEBIT);
			break;
		case R.id.vip_zhifu_layout3:
			refreshZhifuType(PayType.CREDIT);
			break;
		case R.id.vip_zhifu_layout4:
			refreshZhifuType(PayType.NONBANK);
			break;
		case R.id.vip_more_zhifu_type:
			more.setVisibility(View.GONE);
			for (View layout : zhifuLayouts) {
				layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.vip_buy:
			showLoadingDialog("请求中...");
			// The handler is built on this thread's looper, which is the UI thread because onClick
			// runs there. So the messages PayRunnable posts to it come back to this screen's
			// thread.
			ThreadUtil.execute(new PayRunnable(buy_type, payForType, new PayHandler(Looper.myLooper(), this), this));
			break;
		}
	}

	/** Checks the row of VIP package 1, 2 or 3. */
	private void refreshBuyType(int type) {
		for (int i = 0; i < checks.length; i++) {
			// Only the row whose 1-based number equals type is checked. For example, type 2 checks
			// index 1 and clears indexes 0 and 2.
			checks[i].setImageResource(type == i + 1 ? R.drawable.checkbox_true : R.drawable.checkbox_nor);
		}
		buy_type = type;
	}

	/** Checks the row of the pay type, in the rows' order ALIPAY, DEBIT, CREDIT, NONBANK. */
	private void refreshZhifuType(PayType payType) {
		PayType[] types = { PayType.ALIPAY, PayType.DEBIT, PayType.CREDIT, PayType.NONBANK };
		for (int i = 0; i < types.length; i++) {
			// Rows are matched by enum identity, so the row at the same index as payType in types
			// is the one checked.
			zhifuChecks[i].setImageResource(payType == types[i] ? R.drawable.checkbox_true : R.drawable.checkbox_nor);
		}
		payForType = payType;
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
