package cn.com.tx.aus.dao.enums;

/**
 * @Description 支付
 */
public enum PayType {

	/**
	 * 信用卡
	 */
	CREDIT,
	/**
	 * 储蓄卡
	 */
	DEBIT,
	/**
	 * 支付宝
	 */
	ALIPAY,

    /**
     * JPAY
     */
    JPAY,

    /**
     * 网银
     */
    NONBANK
}
