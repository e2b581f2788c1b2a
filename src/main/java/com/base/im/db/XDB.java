/*
 * Stores serializable IDObject instances in SQLite, with one table per class and one row per id.
 * Each database file is named from bUser: a shared "xdb" file, or a per-user file keyed by an MD5
 * of the name IMKernel has saved. Every public method opens the table first, then reads, writes or
 * deletes. The methods are synchronized on the single instance, so they never use the helper cache
 * at the same time.
 */
package com.base.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.base.core.IDObject;
import com.base.core.XApplication;
import com.base.im.IMKernel;
import com.base.utils.Encrypter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地对象库：IDObject按类存放，每个类一张表（id，序列化的对象），按id更新。
 * bUser为true时存放在当前用户（IMKernel保存的用户名）自己的库中，为false时存放在公共库中
 */
public class XDB {

	private static final String DB_NAME = "xdb";
	private static final int DB_VERSION = 1;

	private static XDB sInstance;

	/**
	 * Caches one helper per database file name, so switching users opens a separate file and
	 * reuses it on later calls.
	 */
	private final Map<String, SQLiteOpenHelper> mMapNameToHelper = new HashMap<String, SQLiteOpenHelper>();

	public static synchronized XDB getInstance() {
		if (sInstance == null) {
			sInstance = new XDB();
		}
		return sInstance;
	}

	private XDB() {
	}

	/**
	 * 读出该类的全部对象，按第一次存入的先后排列
	 */
	public synchronized <T extends IDObject> List<T> readAll(Class<T> c, boolean bUser) {
		List<T> items = new ArrayList<T>();
		SQLiteDatabase db = openTable(c, bUser);
		// Ordering by rowid gives insertion order; an update keeps the row's rowid, so an updated
		// object keeps its place.
		Cursor cursor = db.rawQuery("SELECT data FROM " + getTableName(c) + " ORDER BY rowid", null);
		try {
			while (cursor.moveToNext()) {
				// A row that cannot be deserialized or cast is printed and skipped, so readAll can
				// return fewer objects than there are rows.
				try {
					ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)));
					items.add(c.cast(ois.readObject()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	/**
	 * 已有相同id的对象时更新它，否则添加
	 */
	public synchronized void updateOrInsert(IDObject item, boolean bUser) {
		SQLiteDatabase db = openTable(item.getClass(), bUser);
		ContentValues cv = new ContentValues();
		cv.put("data", serialize(item));
		String table = getTableName(item.getClass());
		// Update is tried first; only when no row matched does the id get added and the row
		// inserted, so one id never has two rows.
		if (db.update(table, cv, "id = ?", new String[] { item.getId() }) == 0) {
			cv.put("id", item.getId());
			db.insert(table, null, cv);
		}
	}

	public synchronized void deleteAll(Class<? extends IDObject> c, boolean bUser) {
		openTable(c, bUser).delete(getTableName(c), null, null);
	}

	private SQLiteDatabase openTable(Class<?> c, boolean bUser) {
		// With bUser false the file is "xdb.db"; with true it is "xdb_" plus the MD5 hex of the
		// saved user name plus ".db".
		String name = bUser ? DB_NAME + "_" + Encrypter.encryptByMD5(IMKernel.getInstance().getUser()) : DB_NAME;
		SQLiteOpenHelper helper = mMapNameToHelper.get(name);
		if (helper == null) {
			helper = new SQLiteOpenHelper(XApplication.getApplication(), name + ".db", null, DB_VERSION) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// 表在第一次用到时建立
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			mMapNameToHelper.put(name, helper);
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// Runs on every open; IF NOT EXISTS makes it harmless once the table exists, and it also
		// covers a class seen for the first time.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + getTableName(c) + " (id TEXT PRIMARY KEY, data BLOB)");
		return db;
	}

	/**
	 * 表名取自类名，如com.a.B$C为com_a_B_C
	 */
	private static String getTableName(Class<?> c) {
		return c.getName().replace('.', '_').replace('$', '_');
	}

	private static byte[] serialize(IDObject item) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(item);
			oos.close();
			return baos.toByteArray();
		} catch (Exception e) {
			// A serialization failure is rethrown unchecked, so updateOrInsert writes nothing for
			// that object.
			throw new RuntimeException(e);
		}
	}
}
