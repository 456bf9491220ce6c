package cn.com.tx.aus.util;

import android.content.Context;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.dao.domain.UserWantDo;

import java.util.List;
import java.util.UUID;

public class StringUtil {

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	/**
	 * Digits only; an empty text counts, so the login's blank check that follows can catch it.
	 */
	public static boolean isNumeric(String s) {
		return s != null && s.matches("[0-9]*");
	}

	/**
	 * The number as a Byte, null when it is not one.
	 */
	public static Byte getByteValue(String s) {
		try {
			return Byte.valueOf(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Drops html tags and reads the basic entities.
	 */
	public static String deHtml(String s) {
		if (s == null) {
			return null;
		}
		return s.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}

	/**
	 * A stable disk-cache file name for an image URI: a name-based UUID plus the URI's extension.
	 */
	public static String getPicLocalUrl(String uri) {
		String path = uri.replaceAll("[?#].*$", "");
		int dot = path.lastIndexOf('.');
		String ext = dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : "";
		return UUID.nameUUIDFromBytes(uri.getBytes()).toString() + ext;
	}

	/**
	 * How many of the 32 profile items of F.user are filled: 24 of the user, the 7 wishes and
	 * having photos.
	 */
	public static int percent(Context context) {
		UserDo u = F.user;
		if (u == null) {
			return 0;
		}
		UserWantDo w = new UserWantDao(context).getUserWant(u.getUid());
		if (w == null) {
			w = new UserWantDo();
		}
		List<UserPhotoDo> photos = new UserPhotoDao(context).getUserPhotos(u.getUid());
		Object[] items = {u.getNick(), u.getFace(), u.getSex(), u.getBirth(), u.getProvince(), u.getCity(),
				u.getHeight(), u.getWeight(), u.getBlood(), u.getEdu(), u.getJob(), u.getIncome(), u.getBeauty(),
				u.getHouse(), u.getMarry(), u.getWantBaby(), u.getRmtLove(), u.getMsex(), u.getWithFamily(),
				u.getLike(), u.getInterest(), u.getPersonal(), u.getSummary(), u.getBright(),
				w.getProvince(), w.getMinAge(), w.getMaxAge(), w.getMinHeight(), w.getMaxHeight(),
				w.getMinIncome(), w.getMinEdu()};
		int n = photos != null && !photos.isEmpty() ? 1 : 0;
		for (Object o : items) {
			if (o instanceof String ? isNotBlank((String) o) : NumericUtil.isNotNullOr0((Number) o)) {
				n++;
			}
		}
		return n;
	}
}
