package cn.cyvalor.jianye.lib.db.orm.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 用反射把一个 bean 类存成一张表：表名是类名，bean 自己声明的每个非 static、非 transient 的
 * String、int、long、float、double、boolean 字段（及其包装类）是一列，列名即字段名。
 * 表另有自增主键列 _id，与 bean 里名为 "_id" 的整数字段（没有时为 "id"）对应；insert 后把新的
 * _id 写回该字段，update、queryOne、delete 按它定位。
 * 使用顺序：startReadableDatabase / startWritableDatabase，操作，closeDatabase。
 */
public class AbDBDaoImpl<T> {

	public static final String ID_COLUMN = "_id";

	private SQLiteOpenHelper dbHelper;
	private Class<T> clazz;
	private String tableName;
	private List<Field> columns;
	private Field idField;
	private SQLiteDatabase db;
	private boolean inTransaction;

	public AbDBDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.tableName = clazz.getSimpleName();
		this.columns = getColumnFields(clazz);
		this.idField = findIdField(clazz);
	}

	/** bean 里对应 _id 的字段：名为 "_id" 的整数字段，没有时名为 "id" 的整数字段 */
	private static Field findIdField(Class<?> clazz) {
		Field found = null;
		for (Field f : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || !isIntegral(f.getType())) {
				continue;
			}
			if (f.getName().equals(ID_COLUMN) || (found == null && f.getName().equals("id"))) {
				f.setAccessible(true);
				found = f;
			}
		}
		return found;
	}

	/** 建表语句，供 SQLiteOpenHelper.onCreate 使用 */
	public static String getCreateTableSql(Class<?> clazz) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(clazz.getSimpleName()).append(" (")
				.append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : getColumnFields(clazz)) {
			Class<?> type = f.getType();
			String sqlType = type == String.class ? "TEXT"
					: (type == float.class || type == Float.class || type == double.class
							|| type == Double.class) ? "REAL" : "INTEGER";
			sql.append(", ").append(f.getName()).append(' ').append(sqlType);
		}
		return sql.append(")").toString();
	}

	private static List<Field> getColumnFields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		Field id = findIdField(clazz);
		for (Field f : clazz.getDeclaredFields()) {
			int mod = f.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
					|| f.equals(id) || f.getName().equals(ID_COLUMN)) {
				continue;
			}
			Class<?> type = f.getType();
			if (type == String.class || isIntegral(type) || type == boolean.class || type == Boolean.class
					|| type == float.class || type == Float.class || type == double.class
					|| type == Double.class) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static boolean isIntegral(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	public void startReadableDatabase() {
		db = dbHelper.getReadableDatabase();
		inTransaction = false;
	}

	/** transaction 为 true 时在事务里操作，closeDatabase 时提交 */
	public void startWritableDatabase(boolean transaction) {
		db = dbHelper.getWritableDatabase();
		inTransaction = transaction;
		if (transaction) {
			db.beginTransaction();
		}
	}

	public void closeDatabase() {
		if (db != null) {
			if (inTransaction) {
				db.setTransactionSuccessful();
				db.endTransaction();
				inTransaction = false;
			}
			db.close();
			db = null;
		}
	}

	/** 插入一行，返回新行的 _id，失败为 -1 */
	public long insert(T entity) {
		long id = db.insert(tableName, null, toValues(entity));
		if (id != -1 && idField != null) {
			setId(entity, id);
		}
		return id;
	}

	/** 按 _id 更新一行，返回改动的行数 */
	public int update(T entity) {
		if (idField == null) {
			return 0;
		}
		try {
			return db.update(tableName, toValues(entity), ID_COLUMN + "=?",
					new String[] { String.valueOf(idField.get(entity)) });
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public int delete(int id) {
		return db.delete(tableName, ID_COLUMN + "=?", new String[] { String.valueOf(id) });
	}

	public T queryOne(int id) {
		List<T> list = queryList(null, ID_COLUMN + "=?", new String[] { String.valueOf(id) }, null,
				null, null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/** 参数同 SQLiteDatabase.query；columns 为 null 时取全部列 */
	public List<T> queryList(String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having,
				orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 满足条件的行数，条件为 null 时为全表行数 */
	public int queryCount(String where, String[] whereArgs) {
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName
				+ (where == null ? "" : " WHERE " + where), whereArgs);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private ContentValues toValues(T entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns) {
				Object v = f.get(entity);
				String name = f.getName();
				if (v == null) {
					values.putNull(name);
				} else if (v instanceof String) {
					values.put(name, (String) v);
				} else if (v instanceof Boolean) {
					values.put(name, ((Boolean) v) ? 1 : 0);
				} else if (v instanceof Integer) {
					values.put(name, (Integer) v);
				} else if (v instanceof Long) {
					values.put(name, (Long) v);
				} else if (v instanceof Float) {
					values.put(name, (Float) v);
				} else {
					values.put(name, (Double) v);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private T fromCursor(Cursor cursor) {
		try {
			T entity = clazz.newInstance();
			int idIndex = cursor.getColumnIndex(ID_COLUMN);
			if (idIndex >= 0 && idField != null) {
				setId(entity, cursor.getLong(idIndex));
			}
			for (Field f : columns) {
				int i = cursor.getColumnIndex(f.getName());
				if (i < 0 || cursor.isNull(i)) {
					continue;
				}
				Class<?> type = f.getType();
				if (type == String.class) {
					f.set(entity, cursor.getString(i));
				} else if (type == int.class || type == Integer.class) {
					f.set(entity, cursor.getInt(i));
				} else if (type == long.class || type == Long.class) {
					f.set(entity, cursor.getLong(i));
				} else if (type == boolean.class || type == Boolean.class) {
					f.set(entity, cursor.getInt(i) != 0);
				} else if (type == float.class || type == Float.class) {
					f.set(entity, cursor.getFloat(i));
				} else {
					f.set(entity, cursor.getDouble(i));
				}
			}
			return entity;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void setId(T entity, long id) {
		try {
			Class<?> type = idField.getType();
			if (type == int.class || type == Integer.class) {
				idField.set(entity, (int) id);
			} else {
				idField.set(entity, id);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
