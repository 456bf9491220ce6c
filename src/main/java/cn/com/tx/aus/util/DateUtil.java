package cn.com.tx.aus.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/** The day each month's second sign begins; the sign before it ends the day before. */
	private static final int[] STAR_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
	private static final String[] STARS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

	/**
	 * Full years from the birth time to now; 0 for null.
	 */
	public static byte birth2Age(Long birth) {
		if (birth == null) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(birth);
		int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		int nm = now.get(Calendar.MONTH), bm = b.get(Calendar.MONTH);
		if (nm < bm || nm == bm && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		return (byte) Math.max(age, 0);
	}

	/**
	 * The constellation (星座) of the birth day.
	 */
	public static String getStarByBirth(long birth) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(birth);
		int month = c.get(Calendar.MONTH);
		return c.get(Calendar.DAY_OF_MONTH) < STAR_DAYS[month] ? STARS[month] : STARS[month + 1];
	}

	/**
	 * "HH:mm" for a time of today, "MM-dd" otherwise.
	 */
	public static String formatTime(long time) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		boolean today = now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd").format(new Date(time));
	}
}
