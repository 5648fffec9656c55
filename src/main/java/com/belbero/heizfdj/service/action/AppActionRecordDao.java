/*
 * The query, find, insert and update methods are synchronized on the one instance, so threads take
 * turns on the database. insert leaves an existing row untouched and update skips null and zero
 * fields, so a caller tries update and falls back to insert when it reports 0 rows, as
 * AppActionSender does. Because 0 counts as unset, update cannot set a column back to 0.
 */
package com.belbero.heizfdj.service.action;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The action records in SQLite, one row per encoded package name. Values go in as parameters.
 */
public class AppActionRecordDao extends SQLiteOpenHelper {
	private static final String TABLE = "app_action";
	private static AppActionRecordDao instance;

	private AppActionRecordDao(Context context) {
		super(context, "heizfdj_action.db", null, 1);
	}

	public static synchronized AppActionRecordDao getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding an activity.
			instance = new AppActionRecordDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (package_name TEXT PRIMARY KEY, app_name TEXT,"
				+ " ad_id INTEGER DEFAULT 0, action_type INTEGER DEFAULT 0,"
				+ " action3_status INTEGER DEFAULT 0, action13_status INTEGER DEFAULT 0,"
				+ " record_status INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Returns the row for the encoded package name, or null. */
	public synchronized AppActionRecord query(String packageName) {
		return first("package_name = ?", packageName);
	}

	/** Returns the row of the ad, or null. */
	public synchronized AppActionRecord findByAdId(int adId) {
		// ad_id is not unique in the table; with several matches, the limit of 1 returns one of
		// them in no set order.
		return first("ad_id = ?", String.valueOf(adId));
	}

	public synchronized void insert(AppActionRecord record) {
		ContentValues values = values(record);
		// Only insert adds the key; update uses it in its WHERE clause instead.
		values.put("package_name", record.getPackageName());
		// An existing row for the package is left as it is, and nothing is written.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Writes only the fields the record sets (non-null, non-zero), so a partial record keeps the
	 * rest of the row. Returns the number of rows changed.
	 */
	public synchronized int update(AppActionRecord record) {
		ContentValues values = values(record);
		// With nothing to write, whether the row exists decides the count, so update-then-insert
		// still inserts a missing row.
		if (values.size() == 0) {
			return query(record.getPackageName()) == null ? 0 : 1;
		}
		// A record with only appName and action13Status 1 set writes just app_name and
		// action13_status and leaves the other columns alone.
		return getWritableDatabase().update(TABLE, values, "package_name = ?",
				new String[] { record.getPackageName() });
	}

	private static ContentValues values(AppActionRecord record) {
		ContentValues values = new ContentValues();
		if (record.getAppName() != null) {
			values.put("app_name", record.getAppName());
		}
		putIfSet(values, "ad_id", record.getAdId());
		putIfSet(values, "action_type", record.getActionType());
		putIfSet(values, "action3_status", record.getAction3Status());
		putIfSet(values, "action13_status", record.getAction13Status());
		putIfSet(values, "record_status", record.getRecordStatus());
		return values;
	}

	private static void putIfSet(ContentValues values, String column, int value) {
		// Zero matches the column defaults; a recordStatus of 0 leaves a stored 1 in place.
		if (value != 0) {
			values.put(column, value);
		}
	}

	private AppActionRecord first(String where, String arg) {
		// Null columns select all of them, and the last argument limits the result to one row.
		Cursor cursor = getReadableDatabase().query(TABLE, null, where, new String[] { arg }, null,
				null, null, "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			AppActionRecord record = new AppActionRecord();
			record.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
			record.setAppName(cursor.getString(cursor.getColumnIndexOrThrow("app_name")));
			record.setAdId(cursor.getInt(cursor.getColumnIndexOrThrow("ad_id")));
			record.setActionType(cursor.getInt(cursor.getColumnIndexOrThrow("action_type")));
			record.setAction3Status(cursor.getInt(cursor.getColumnIndexOrThrow("action3_status")));
			record.setAction13Status(cursor.getInt(cursor.getColumnIndexOrThrow("action13_status")));
			record.setRecordStatus(cursor.getInt(cursor.getColumnIndexOrThrow("record_status")));
			return record;
		} finally {
			// Closed in finally, including when a column lookup throws.
			cursor.close();
		}
	}
}
