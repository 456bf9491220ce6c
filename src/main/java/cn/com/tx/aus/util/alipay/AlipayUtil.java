package cn.com.tx.aus.util.alipay;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.enums.SellEnum;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;
import cn.com.tx.aus.util.NumericUtil;

import java.math.BigDecimal;

/**
 * Orders for AliPay and JPAY, prices in yuan, and the new-user offer's rule.
 */
public class AlipayUtil {

	/**
	 * The order text handed to AliPay: a new order's id, the sell's title and its price in yuan;
	 * null when the order call fails.
	 */
	public static String getPayInfo(int sellId) {
		String orderId = getOrderId(sellId);
		SellEnum sell = SellEnum.getSellById(sellId);
		if (orderId == null || sell == null) {
			return null;
		}
		return "out_trade_no=\"" + orderId + "\"&subject=\"" + sell.title + "\"&body=\"" + sell.title
				+ "\"&total_fee=\"" + yuan(sell) + "\"";
	}

	/** The sell's price (in fen) as yuan, e.g. "30.00". */
	public static String yuan(SellEnum sell) {
		return new BigDecimal(sell.price).movePointLeft(2).toPlainString();
	}

	public static String getOrderId(int sellId) {
		AusResultDo aprd = PayService.getInstance().newOrder(sellId);
		if (aprd == null || aprd.isError() || aprd.getResut() == null) {
			return null;
		}
		return aprd.getResut().toString();
	}

	/**
	 * True while the user has never had coins or a paid plan.
	 */
	public static boolean IsFirstJpay() {
		return NumericUtil.isNullOr0(F.user.getVip()) && NumericUtil.isNullOr0(F.user.getCoin());
	}
}
