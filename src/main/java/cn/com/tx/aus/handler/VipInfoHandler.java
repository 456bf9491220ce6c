package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.BuyCoinActivity;
import cn.com.tx.aus.activity.Tab4NewMeActivity;
import cn.com.tx.aus.activity.Tab5LoveActivity;
import cn.com.tx.aus.dao.UserDao;

import com.alibaba.fastjson.JSONObject;

/**
 * Takes VipInfoRunnable's answer: updates F.user and the stored user, then the screen that shows
 * the vip state or the coins.
 */
public class VipInfoHandler extends Handler {

	private BaseActivity activity;

	public VipInfoHandler(Looper looper, BaseActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject info = (JSONObject) msg.obj;
		Integer vip = info.getInteger("vip");
		Integer coin = info.getInteger("coin");
		if (F.user == null) {
			// logged off while the answer was on its way
			return;
		}
		F.user.setVip(vip);
		F.user.setCoin(coin);
		new UserDao(activity).updateUser(F.user);
		if (activity instanceof Tab4NewMeActivity) {
			((Tab4NewMeActivity) activity).refreshVipInfo(vip, coin);
		} else if (activity instanceof Tab5LoveActivity) {
			((Tab5LoveActivity) activity).refreshVipInfo(vip, coin);
		} else if (activity instanceof BuyCoinActivity) {
			((BuyCoinActivity) activity).refreshCoin(coin);
		}
	}
}
