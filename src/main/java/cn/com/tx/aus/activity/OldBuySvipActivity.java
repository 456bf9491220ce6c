/*
 * Shows the SVIP purchase screen: the user picks one of three payment methods, and the buy button
 * shows a loading dialog and runs PayRunnable on a background thread with buy_type and the chosen
 * PayType. Tapping sv_mor_buy_type hides that view and shows all three method rows plus their
 * divider. PayHandler is bound to the UI thread's Looper because onClick runs there.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.activity.widget.dialog.JiaoyouDialog;
import cn.com.tx.aus.dao.enums.PayType;
import cn.com.tx.aus.handler.PayHandler;
import cn.com.tx.aus.runnable.PayRunnable;
import cn.com.tx.aus.util.ThreadUtil;

public class OldBuySvipActivity extends BaseActivity implements View.OnClickListener{

	TextView title,sv_mor_buy_type,by_fw_tv2;
	ImageView back;
	
	private ImageView sv_zhifu_check,sv_zhifu_check2,sv_zhifu_check3;
	private RelativeLayout sv_zhifu_layout1,sv_zhifu_layout2,sv_zhifu_layout3;
	View sv_zhifu_divider;
	private Button sv_buy;
	/**
	 * Starts as ALIPAY, so buying without touching a row pays by ALIPAY. No checkbox image is set
	 * at start, so the initial check state comes from the layout.
	 */
	PayType payForType=PayType.ALIPAY;
	/**
	 * Nothing in this class changes buy_type, so every purchase sends 300.
	 */
	private int buy_type=300;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_buy_svip);
		initView();
		initData();
	}
	private void initView(){
		title = (TextView)findViewById(R.id.title_name);
		sv_mor_buy_type=(TextView)findViewById(R.id.sv_mor_buy_type);
		by_fw_tv2=(TextView)findViewById(R.id.by_fw_tv2);
		back = (ImageView)findViewById(R.id.back);
		sv_zhifu_check = (ImageView)findViewById(R.id.sv_zhifu_check);
		sv_zhifu_check2 = (ImageView)findViewById(R.id.sv_zhifu_check2);
		sv_zhifu_check3 = (ImageView)findViewById(R.id.sv_zhifu_check3);
		sv_zhifu_layout1=(RelativeLayout)findViewById(R.id.sv_zhifu_layout1);
		sv_zhifu_layout2=(RelativeLayout)findViewById(R.id.sv_zhifu_layout2);
		sv_zhifu_layout3=(RelativeLayout)findViewById(R.id.sv_zhifu_layout3);
		sv_zhifu_divider=findViewById(R.id.sv_zhifu_divider);
		sv_buy=(Button)findViewById(R.id.sv_buy);
	}

	private void initData() {
		title.setText("购买SVIP");
		back.setOnClickListener(this);
		sv_zhifu_layout1.setOnClickListener(this);
		sv_zhifu_layout2.setOnClickListener(this);
		sv_zhifu_layout3.setOnClickListener(this);
		sv_mor_buy_type.setOnClickListener(this);
		sv_buy.setOnClickListener(this);
		by_fw_tv2.setOnClickListener(this);
	}

	@Override
	public void receiveMessage(Object bean) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.by_fw_tv2:
			new JiaoyouDialog(this).showTips();
			break;
		case R.id.sv_zhifu_layout1:
			refreshZhifuType(PayType.ALIPAY);
			break;		
		case R.id.sv_zhifu_layout2:
			refreshZhifuType(PayType.DEBIT);
			break;
		case R.id.sv_zhifu_layout3:
			refreshZhifuType(PayType.CREDIT);
			break;
		case R.id.sv_mor_buy_type:
			sv_mor_buy_type.setVisibility(View.GONE);
			sv_zhifu_layout1.setVisibility(View.VISIBLE);
			sv_zhifu_layout2.setVisibility(View.VISIBLE);
			sv_zhifu_layout3.setVisibility(View.VISIBLE);
			sv_zhifu_divider.setVisibility(View.VISIBLE);
			break;
		case R.id.sv_buy:
			showLoadingDialog("请求中...");
			// The activity is passed both to PayHandler and as the runnable's last argument.
			ThreadUtil.execute(new PayRunnable(buy_type,payForType,new PayHandler(Looper.myLooper(), OldBuySvipActivity.this),this));
			break;
		default:
			break;
		}
	}
	/**
	 * Exactly one of the three checkboxes ends up checked, matching payType, and payForType is
	 * updated so the next buy click uses it.
	 */
	private void refreshZhifuType(PayType payType) {
		sv_zhifu_check.setImageDrawable(payType==PayType.ALIPAY?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		sv_zhifu_check2.setImageDrawable(payType==PayType.DEBIT?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		sv_zhifu_check3.setImageDrawable(payType==PayType.CREDIT?getResources().getDrawable(R.drawable.checkbox_true):getResources().getDrawable(R.drawable.checkbox_nor));
		payForType=payType;
	}

}
