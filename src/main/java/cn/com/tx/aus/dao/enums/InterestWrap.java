/*
 * Turns an interest bitmask into constants and text. Each InterestEnum id is a distinct power of
 * two, so rstToInterests tests every bit with rst & id and collects the matches in declaration
 * order, and getInterestDesc joins their labels with single spaces. For example 9 is 1 plus 8,
 * giving TRAVEL and SPORT; null or 0 gives an empty list and an empty string.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣爱好; a user's interest is a bitmask of the InterestEnum ids.
 */
public class InterestWrap {

	public enum InterestEnum {
		TRAVEL(1, "旅游"), MUSIC(2, "音乐"), MOVIE(4, "电影"), SPORT(8, "运动"), FOOD(16, "美食"),
		READ(32, "阅读"), PHOTO(64, "摄影"), GAME(128, "游戏");

		public int id;
		public String value;

		private InterestEnum(int id, String value) {
			this.id = id;
			this.value = value;
		}
	}

	public static List<InterestEnum> rstToInterests(Integer rst) {
		List<InterestEnum> list = new ArrayList<InterestEnum>();
		for (InterestEnum e : InterestEnum.values()) {
			if (rst != null && (rst & e.id) != 0) {
				list.add(e);
			}
		}
		return list;
	}

	public static String getInterestDesc(Integer rst) {
		StringBuilder sb = new StringBuilder();
		for (InterestEnum e : rstToInterests(rst)) {
			sb.append(sb.length() > 0 ? " " : "").append(e.value);
		}
		return sb.toString();
	}
}
