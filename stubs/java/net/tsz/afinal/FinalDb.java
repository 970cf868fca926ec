package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for afinal's FinalDb: stores plain beans in SQLite, written for this project from its
 * callers. The database is the file "afinal.db" at version 1, the same one DatabaseHelper opens.
 * Each class gets the table named after its full name with '.' replaced by '_' (so ChatContent
 * is com_example_fuwubo_database_ChatContent), made when first needed, with one column per
 * declared field of a simple type (read and written by reflection). A field named id is the
 * auto-increment primary key: save leaves it to SQLite, and find fills it in.
 */
public class FinalDb {
	private static final String DB_NAME = "afinal.db";
	private static final int DB_VERSION = 1;

	private static FinalDb instance;

	private final Context appContext;
	private final SQLiteOpenHelper helper;

	private FinalDb(Context appContext) {
		this.appContext = appContext;
		helper = new SQLiteOpenHelper(appContext, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Tables are made by FinalDb when a class is first used.
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * One FinalDb, so one connection, per application: the chat screen and the message service
	 * save from different threads.
	 */
	public static synchronized FinalDb create(Context context) {
		Context appContext = context.getApplicationContext();
		if (appContext == null) {
			appContext = context;
		}
		if (instance == null || instance.appContext != appContext) {
			instance = new FinalDb(appContext);
		}
		return instance;
	}

	public synchronized void save(Object entity) {
		Class<?> clazz = entity.getClass();
		SQLiteDatabase db = openTable(clazz);
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(clazz)) {
				if (f.getName().equals("id")) {
					continue;
				}
				Object value = f.get(entity);
				if (value == null) {
					values.putNull(f.getName());
				} else if (value instanceof Boolean) {
					values.put(f.getName(), ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Float || value instanceof Double) {
					values.put(f.getName(), ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					values.put(f.getName(), ((Number) value).longValue());
				} else {
					values.put(f.getName(), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		db.insert(tableName(clazz), null, values);
	}

	/**
	 * The rows matching the SQL where clause (as given), in the order they were saved.
	 */
	public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		SQLiteDatabase db = openTable(clazz);
		List<Field> fields = columns(clazz);
		List<T> result = new ArrayList<T>();
		// Ordered by rowid here; afinal's findAllByWhere adds no ORDER BY and leaves the order to
		// SQLite.
		Cursor c = db.query(tableName(clazz), null, where, null, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int col = c.getColumnIndex(f.getName());
					if (col < 0 || c.isNull(col)) {
						continue;
					}
					f.set(entity, readColumn(c, col, f.getType()));
				}
				result.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return result;
	}

	public synchronized void deleteByWhere(Class<?> clazz, String where) {
		SQLiteDatabase db = openTable(clazz);
		db.delete(tableName(clazz), where, null);
	}

	private SQLiteDatabase openTable(Class<?> clazz) {
		SQLiteDatabase db = helper.getWritableDatabase();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(tableName(clazz)).append(" (");
		boolean first = true;
		for (Field f : columns(clazz)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(f.getName()).append(' ');
			// A class with no field named id gets a table with no key here. afinal also takes _id
			// or an @Id field as the key, and throws a DbException when a class has none.
			if (f.getName().equals("id")) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(sqlType(f.getType()));
			}
		}
		sql.append(')');
		db.execSQL(sql.toString());
		return db;
	}

	private static String tableName(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	/** The declared fields of simple types, not static or transient, made accessible. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			int mod = f.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
					|| sqlType(f.getType()) == null) {
				continue;
			}
			f.setAccessible(true);
			fields.add(f);
		}
		return fields;
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class
				|| type == Long.class || type == short.class || type == Short.class
				|| type == byte.class || type == Byte.class || type == boolean.class
				|| type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class
				|| type == Double.class) {
			return "REAL";
		}
		if (type == String.class) {
			return "TEXT";
		}
		// Date fields end here and are left out of the table; afinal stores them.
		return null;
	}

	private static Object readColumn(Cursor c, int col, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return c.getInt(col);
		}
		if (type == long.class || type == Long.class) {
			return c.getLong(col);
		}
		if (type == short.class || type == Short.class) {
			return c.getShort(col);
		}
		if (type == byte.class || type == Byte.class) {
			return (byte) c.getInt(col);
		}
		if (type == boolean.class || type == Boolean.class) {
			return c.getInt(col) != 0;
		}
		if (type == float.class || type == Float.class) {
			return c.getFloat(col);
		}
		if (type == double.class || type == Double.class) {
			return c.getDouble(col);
		}
		return c.getString(col);
	}
}
