/*
 * Stores plain objects in SQLite by reflection. create hands out one cached instance per database
 * path. insert and update turn an entity's non-static, non-null fields into ContentValues through
 * toValues. findForList builds a SELECT, creates an entity for each row with its no-argument
 * constructor and fills fields whose names match the columns. onCreate makes no tables, so the
 * schema has to come through execSql or the DbUpdateListener.
 */
package cn.com.tx.aus.dao.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small reflection ORM: a class XxxDo is the table xxx, its fields are the columns, _id is the
 * row id. Booleans are stored as the text 'true'/'false'.
 */
public class TxDb {

	/**
	 * Keyed by the absolute file path, so configs that name the same database share one instance;
	 * only touched inside the synchronized create.
	 */
	private static final Map<String, TxDb> DBS = new HashMap<String, TxDb>();

	private SQLiteOpenHelper helper;
	private boolean debug;

	/** One instance per database file, shared by all DAOs. */
	public static synchronized TxDb create(DaoConfig config) {
		// The application context is cached, so the shared instance never keeps an activity alive.
		Context context = config.getContext().getApplicationContext();
		String path = context.getDatabasePath(config.getDbName()).getPath();
		TxDb db = DBS.get(path);
		if (db == null) {
			db = new TxDb(context, config);
			DBS.put(path, db);
		}
		return db;
	}

	private TxDb(Context context, final DaoConfig config) {
		debug = config.isDebug();
		// The helper opens the file lazily on the first getWritableDatabase; the version comes
		// from the config and defaults to 1.
		helper = new SQLiteOpenHelper(context, config.getDbName(), null, config.getDbVersion()) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Without a listener, a version bump changes nothing in the schema.
				if (config.getDbUpdateListener() != null) {
					config.getDbUpdateListener().onUpgrade(db, oldVersion, newVersion);
				}
			}
		};
	}

	public SQLiteDatabase getOriginDb() {
		return helper.getWritableDatabase();
	}

	public void execSql(String sql) {
		log(sql);
		getOriginDb().execSQL(sql);
	}

	public long insert(Object entity) {
		ContentValues values = toValues(entity);
		// _id is dropped so SQLite assigns the row id, which insert returns (-1 on error).
		values.remove("_id");
		return getOriginDb().insert(tableName(entity.getClass()), null, values);
	}

	/** Writes only the non-null fields of entity into the rows that match where. */
	public int update(Object entity, String where, String[] args) {
		ContentValues values = toValues(entity);
		// _id is removed so an update never rewrites the key; the result is the count of rows
		// changed.
		values.remove("_id");
		return getOriginDb().update(tableName(entity.getClass()), values, where, args);
	}

	public int delete(Class<?> clazz, String where, String[] args) {
		return getOriginDb().delete(tableName(clazz), where, args);
	}

	public <T> List<T> findForList(Class<T> clazz, String where, String[] args) {
		return findForList(clazz, where, args, null);
	}

	public <T> List<T> findForList(Class<T> clazz, String where, String[] args, String orderBy) {
		String sql = "SELECT * FROM " + tableName(clazz);
		// A blank where is left out, but args still go to rawQuery and must match any
		// placeholders.
		if (where != null && where.trim().length() > 0) {
			sql += " WHERE " + where;
		}
		if (orderBy != null) {
			sql += " ORDER BY " + orderBy;
		}
		log(sql);
		List<T> list = new ArrayList<T>();
		Map<String, Field> fields = fields(clazz);
		Cursor cursor = getOriginDb().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Needs a no-argument constructor; any reflection failure becomes a
				// RuntimeException, and finally still closes the cursor.
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Columns with no matching field, and SQL NULLs, are skipped, so those fields
					// keep their defaults.
					Field f = fields.get(cursor.getColumnName(i));
					if (f != null && !cursor.isNull(i)) {
						f.set(entity, read(cursor, i, f.getType()));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public <T> T findForObject(Class<T> clazz, String where, String[] args) {
		List<T> list = findForList(clazz, where, args);
		// Reads every matching row but returns only the first, or null when none match.
		return list.isEmpty() ? null : list.get(0);
	}

	/** ChatDo → chat, UserWantDo → userWant. */
	private static String tableName(Class<?> clazz) {
		String name = clazz.getSimpleName();
		if (name.endsWith("Do")) {
			// For example ChatPhotoDo becomes ChatPhoto, then chatPhoto below; the suffix check is
			// case-sensitive.
			name = name.substring(0, name.length() - 2);
		}
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	private static Map<String, Field> fields(Class<?> clazz) {
		Map<String, Field> fields = new HashMap<String, Field>();
		// Walks up to Object; the first field seen for a name wins, so a subclass field hides a
		// parent field of the same name.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && !fields.containsKey(f.getName())) {
					f.setAccessible(true);
					fields.put(f.getName(), f);
				}
			}
		}
		return fields;
	}

	private static ContentValues toValues(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(entity.getClass()).values()) {
				Object v = f.get(entity);
				// Booleans go in as the text true or false, which read turns back; nulls and other
				// types are not written.
				if (v instanceof String || v instanceof Boolean) {
					values.put(f.getName(), v.toString());
				} else if (v instanceof Double || v instanceof Float) {
					// Double and Float are stored as REAL, and the other Numbers (Integer, Long,
					// Byte, Short) as INTEGER through longValue.
					values.put(f.getName(), ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					values.put(f.getName(), ((Number) v).longValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static Object read(Cursor cursor, int i, Class<?> type) {
		if (type == Integer.class || type == int.class) {
			return cursor.getInt(i);
		} else if (type == Long.class || type == long.class) {
			return cursor.getLong(i);
		} else if (type == Byte.class || type == byte.class) {
			// The cast keeps the low 8 bits, e.g. 300 reads as 44.
			return (byte) cursor.getInt(i);
		} else if (type == Boolean.class || type == boolean.class) {
			// Any text other than exactly true reads as false.
			return "true".equals(cursor.getString(i));
		} else if (type == Double.class || type == double.class) {
			return cursor.getDouble(i);
		} else if (type == Float.class || type == float.class) {
			return cursor.getFloat(i);
		}
		// Every other field type, String included, is read as text.
		return cursor.getString(i);
	}

	private void log(String sql) {
		if (debug) {
			Log.d("TxDb", sql);
		}
	}

	/**
	 * Context and dbName must be set before create; debug makes execSql and findForList log their
	 * SQL.
	 */
	public static class DaoConfig {
		private Context context;
		private String dbName;
		private boolean debug;
		private int dbVersion = 1;
		private DbUpdateListener dbUpdateListener;

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public String getDbName() {
			return dbName;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public boolean isDebug() {
			return debug;
		}

		public void setDebug(boolean debug) {
			this.debug = debug;
		}

		public int getDbVersion() {
			return dbVersion;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public DbUpdateListener getDbUpdateListener() {
			return dbUpdateListener;
		}

		public void setDbUpdateListener(DbUpdateListener dbUpdateListener) {
			this.dbUpdateListener = dbUpdateListener;
		}
	}

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}
}
