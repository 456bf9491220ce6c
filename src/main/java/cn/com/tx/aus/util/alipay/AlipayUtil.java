package cn.com.tx.aus.util.alipay;

// SKELETON: signature only; its owner fills it in.
public class AlipayUtil {

	public static String getPayInfo(int sellId) {
		return null;
	}

	public static String getOrderId(int sellId) {
		return null;
	}

	public static boolean IsFirstJpay() {
		return false;
	}
}
