/*
 * Pays for one sell item with a phone prepaid card. onCreate looks up the sell from the extra
 * sellId, takes its yuan amount from AlipayUtil.yuan and shows it with the sell's title. Submit
 * checks that the card number and password are not blank. It then runs PayNonBankRunnable with the
 * sell id, the amount, the card data and the code for the chosen card type. A PayHandler bound to
 * the clicking thread's looper receives the runnable's messages.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.dao.enums.SellEnum;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.runnable.PayNonBankRunnable;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.alipay.AlipayUtil;

/**
 * Prepaid card form for the sell in the extra "sellId": card type, number and password, paid
 * through PayNonBankRunnable for the sell's price.
 */
public class RechargeableActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * CARD_NAMES and CARD_FRPS are parallel arrays: the spinner shows the names, and its selected
	 * position indexes the code. Both arrays must keep the same order and length.
	 */
	private static final String[] CARD_NAMES = { "移动充值卡", "联通充值卡", "电信充值卡" };
	private static final String[] CARD_FRPS = { "SZX", "UNICOM", "TELECOM" };

	private EditText cardNo, cardPwd;
	private Spinner cardType;
	private int sellId;
	private String amt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_rechargeable);
		sellId = getIntent().getIntExtra("sellId", 0);
		SellEnum sell = SellEnum.getSellById(sellId);
		// amt is computed once here and used both for the label and for the payment, so the amount
		// charged is the amount shown.
		amt = AlipayUtil.yuan(sell);
		((TextView) findViewById(R.id.title_name)).setText("充值卡支付");
		((TextView) findViewById(R.id.card_amt)).setText(sell.title + "　金额：" + amt + "元");
		cardNo = (EditText) findViewById(R.id.card_no);
		cardPwd = (EditText) findViewById(R.id.card_pwd);
		cardType = (Spinner) findViewById(R.id.card_type);
		cardType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, CARD_NAMES));
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.card_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.card_submit:
			String card = cardNo.getText().toString().trim();
			String pwd = cardPwd.getText().toString().trim();
			// The number is checked before the password, so only the first missing field is
			// reported.
			if (StringUtil.isBlank(card)) {
				showToast("请输入充值卡卡号");
			} else if (StringUtil.isBlank(pwd)) {
				showToast("请输入充值卡密码");
			} else {
				showLoadingDialog("请求中...");
				ThreadUtil.execute(new PayNonBankRunnable(sellId, amt, card, pwd,
						CARD_FRPS[cardType.getSelectedItemPosition()], new PayHandler(Looper.myLooper(), this)));
			}
			break;
		}
	}

	@Override
	public void receiveMessage(Object obj) {
	}
}
