/*
 * Turns a personality bitmask into a space-joined label string. Each PersonalEnum id is its own
 * bit, so getPersonalDesc checks rst & id for every constant in declaration order; 6 gives GENTLE
 * then HUMOR, and null or 0 gives an empty string.
 */
package cn.com.tx.aus.dao.enums;

/**
 * 性格; a user's personal is a bitmask of the PersonalEnum ids.
 */
public class PersonalWrap {

	public enum PersonalEnum {
		CHEERFUL(1, "开朗"), GENTLE(2, "温柔"), HUMOR(4, "幽默"), STEADY(8, "稳重"), INDEPENDENT(16, "独立"),
		ROMANTIC(32, "浪漫"), KIND(64, "善良"), QUIET(128, "内向");

		public int id;
		public String value;

		private PersonalEnum(int id, String value) {
			this.id = id;
			this.value = value;
		}
	}

	public static String getPersonalDesc(Integer rst) {
		StringBuilder sb = new StringBuilder();
		for (PersonalEnum e : PersonalEnum.values()) {
			if (rst != null && (rst & e.id) != 0) {
				sb.append(sb.length() > 0 ? " " : "").append(e.value);
			}
		}
		return sb.toString();
	}
}
