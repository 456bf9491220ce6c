/*
 * Posts payment requests to the pay server for the current user. Each method sends uid and skey
 * from F.user, the sale id as a decimal string, and a fixed pack value. payByNonBank also adds the
 * amount, card number, card password and channel strings unchanged.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;

import java.util.HashMap;
import java.util.Map;

public class PayService extends BaseService {

	private static PayService instance;

	public static PayService getInstance() {
		if (instance == null) {
			instance = new PayService();
		}
		return instance;
	}

	private PayService() {

	}

	public AusResultDo payByCredit(int sellId) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		// String concatenation turns sellId into text, e.g. 305 becomes "305".
		map.put("sellId", "" + sellId);
		map.put("pack", "jq");

		return execute(payByCredit, map);
	}

	public AusResultDo payByDebit(int sellId) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sellId", "" + sellId);
		map.put("pack", "jq");

		return execute(payByDebit, map);
	}

	public AusResultDo payByNonBank(int sellId, String amt, String card, String pwd, String frp) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sellId", "" + sellId);
		map.put("amt", amt);
		map.put("card", card);
		map.put("pwd", pwd);
		map.put("frp", frp);
		map.put("pack", "jq");

		return execute(payByNonBank, map);
	}

	/**
	 * Sends the same four fields as payByCredit; only the path differs.
	 */
	public AusResultDo newOrder(int sellId) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sellId", "" + sellId);
		map.put("pack", "jq");

		return execute(newOrder, map);
	}

}
