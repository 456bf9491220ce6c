/*
 * Keeps the app's settings in one private SharedPreferences store, reached through a singleton and
 * keyed by the SpKey names. Each setter writes synchronously with commit(). The hearts key holds a
 * set of uid strings: isHearted reads it and addHeart extends it.
 */
package cn.com.tx.aus.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.tx.aus.F;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings, kept in the SharedPreferences of F.APPLICATION.
 */
public class PropertiesUtil {

	/**
	 * The constant names are the stored keys themselves, so renaming one loses its saved value.
	 */
	public enum SpKey {
		recommendCacheTime, searchOption, hearts
	}

	private static final PropertiesUtil INSTANCE = new PropertiesUtil();

	public static PropertiesUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Looked up on each call rather than held, so F.APPLICATION must be set before any access.
	 */
	private SharedPreferences sp() {
		return F.APPLICATION.getSharedPreferences(F.PACK_NAME, Context.MODE_PRIVATE);
	}

	public String getString(SpKey key, String def) {
		return sp().getString(key.name(), def);
	}

	public void setString(SpKey key, String value) {
		sp().edit().putString(key.name(), value).commit();
	}

	public long getLong(SpKey key, long def) {
		return sp().getLong(key.name(), def);
	}

	public void setLong(SpKey key, long value) {
		sp().edit().putLong(key.name(), value).commit();
	}

	public void remove(SpKey key) {
		sp().edit().remove(key.name()).commit();
	}

	/**
	 * Whether a heart was already sent to uid.
	 */
	public boolean isHearted(int uid) {
		return sp().getStringSet(SpKey.hearts.name(), new HashSet<String>()).contains(String.valueOf(uid));
	}

	public void addHeart(int uid) {
		// The set that getStringSet returns must not be modified, so a new copy gets the uid and
		// is written back.
		Set<String> hearts = new HashSet<String>(sp().getStringSet(SpKey.hearts.name(), new HashSet<String>()));
		hearts.add(String.valueOf(uid));
		sp().edit().putStringSet(SpKey.hearts.name(), hearts).commit();
	}
}
