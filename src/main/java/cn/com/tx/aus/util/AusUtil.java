/*
 * Builds short space-separated profile texts from a UserDo and range texts for wanted age and
 * height. Each piece is null when its field is null or 0, or when its enum lookup finds nothing,
 * and join drops null pieces, so a user with none of these fields set gives an empty string.
 */
package cn.com.tx.aus.util;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.MarryEnum;

/**
 * Short texts about a user; a missing (null or 0) field is left out.
 */
public class AusUtil {

	public static String getHeightEduIncome(UserDo user) {
		return join(height(user), edu(user), income(user));
	}

	public static String getAgeHeightIncome(UserDo user) {
		return join(age(user), height(user), income(user));
	}

	public static String getAgeHeightMarryEdu(UserDo user) {
		// An unknown marriage code gives a null enum, and that piece is dropped like a missing
		// field.
		MarryEnum marry = NumericUtil.isNullOr0(user.getMarry()) ? null : MarryEnum.getMarry(user.getMarry());
		return join(age(user), height(user), marry == null ? null : marry.value, edu(user));
	}

	public static String getWantAge(Integer min, Integer max) {
		return range(min, max, "岁");
	}

	public static String getWantHeight(Integer min, Integer max) {
		return range(min, max, "cm");
	}

	/**
	 * 土豪提示: a short tip by the coin amount.
	 */
	public static String getWealthTip(Integer coin) {
		if (NumericUtil.isNullOr0(coin)) {
			return "还没有金豆，充值成为土豪吧";
		}
		// 99 gives "小康：99金豆", 100 to 499 give "富豪", and 500 and up give "土豪".
		String level = coin < 100 ? "小康" : coin < 500 ? "富豪" : "土豪";
		return level + "：" + coin + "金豆";
	}

	private static String range(Integer min, Integer max, String unit) {
		// With unit "cm": (160, 0) gives "160cm以上", (0, 180) gives "180cm以下", and (160, 180) gives
		// "160-180cm".
		boolean noMin = NumericUtil.isNullOr0(min), noMax = NumericUtil.isNullOr0(max);
		if (noMin && noMax) {
			return "不限";
		}
		if (noMax) {
			return min + unit + "以上";
		}
		if (noMin) {
			return max + unit + "以下";
		}
		return min + "-" + max + unit;
	}

	private static String age(UserDo user) {
		return NumericUtil.isNullOr0(user.getBirth()) ? null : DateUtil.birth2Age(user.getBirth()) + "岁";
	}

	private static String height(UserDo user) {
		return NumericUtil.isNullOr0(user.getHeight()) ? null : user.getHeight() + "cm";
	}

	private static String edu(UserDo user) {
		EduEnum e = NumericUtil.isNullOr0(user.getEdu()) ? null : EduEnum.getEdu(user.getEdu());
		return e == null ? null : e.value;
	}

	private static String income(UserDo user) {
		IncomeEnum e = NumericUtil.isNullOr0(user.getIncome()) ? null : IncomeEnum.getIncome(user.getIncome());
		return e == null ? null : e.value;
	}

	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (p != null) {
				// A space goes before each kept piece but the first, so a null age followed by
				// height 170 and an income text gives "170cm" plus a space and that text.
				sb.append(sb.length() > 0 ? " " : "").append(p);
			}
		}
		return sb.toString();
	}
}
