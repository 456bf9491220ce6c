package cn.com.tx.aus.dao.enums;

public enum SellEnum {

	VIP_1_MONTH(1, VipEnum.VIP, 1200, 1000l * 3600 * 24 * 31, "VIP会员 1个月", "",
			0), 
	VIP_6_MONTH(2, VipEnum.VIP, 3000, 1000l * 3600 * 24 * 183, "VIP会员 6个月",
			"", 0), 
	VIP_12_MONTH(3, VipEnum.VIP, 5000, 1000l * 3600 * 24
			* 395, "VIP会员 13个月", "", 0), 

	MONTH_1_MONTH(100, VipEnum.MONTH, 5000, 1000l * 3600 * 24 * 31,
			"包月会员 1个月", "", 0), 
	MONTH_3_MONTH(101, VipEnum.MONTH, 10000, 1000l * 3600 * 24 * 93,
			"包月会员 6个月", "", 0),

	COIN_15(200, VipEnum.COIN, 3000, 0, "15金豆", "", 15), 
	COIN_44(201, VipEnum.COIN, 8800, 0, "44金豆", "", 44), 
	COIN_99(202, VipEnum.COIN, 19800, 0, "99金豆", "", 99),
	COIN_1(203, VipEnum.COIN, 200, 0, "1金豆", "", 1),
	
	SVIP(300, VipEnum.SVIP, 19800, 1000l * 3600 * 24 * 365, "超级年费VIP", "", 0);

	public int id;
	public int price;
	public long time;
	public int coin;
	public VipEnum vip;

	public String title;
	public String desc;

	private SellEnum(int id, VipEnum vip, int price, long time, String title,
			String desc, int coin) {
		this.id = id;
		this.vip = vip;
		this.price = price;
		this.time = time;
		this.title = title;
		this.desc = desc;
		this.coin = coin;
	}

	public static SellEnum getSellById(int id) {
		for (SellEnum sell : values()) {
			if (sell.id == id) {
				return sell;
			}
		}
		return null;
	}
}
