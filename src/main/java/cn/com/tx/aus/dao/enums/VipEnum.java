package cn.com.tx.aus.dao.enums;

/**
 * 会员类型; a user's vip is a bitmask of these ids.
 */
public enum VipEnum {

	VIP(1), MONTH(2), COIN(4), SVIP(8);

	public int id;

	private VipEnum(int id) {
		this.id = id;
	}
}
