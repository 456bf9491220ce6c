/*
 * Tests single VipEnum flags in a user's vip bitmask. A null vip holds none of them.
 */
package cn.com.tx.aus.util;

import cn.com.tx.aus.dao.enums.VipEnum;

/**
 * A user's vip is a bitmask of VipEnum ids.
 */
public class VipUtil {

	public static boolean isVipUser(Integer vip) {
		return has(vip, VipEnum.VIP);
	}

	public static boolean isMonthUser(Integer vip) {
		return has(vip, VipEnum.MONTH);
	}

	public static boolean isCoinUser(Integer vip) {
		return has(vip, VipEnum.COIN);
	}

	public static boolean isSvipUser(Integer vip) {
		return has(vip, VipEnum.SVIP);
	}

	private static boolean has(Integer vip, VipEnum e) {
		// A nonzero AND with the flag's id means the flag is set; other bits in vip do not matter.
		return vip != null && (vip & e.id) != 0;
	}
}
