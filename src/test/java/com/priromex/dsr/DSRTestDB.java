package com.priromex.dsr;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The app's database file, for tests: a fresh install, and rows put in and read back directly. */
public final class DSRTestDB {
	public static final String PATH = "/data/data/com.priromex.salesexec/databases/isteerdsr.db";

	private DSRTestDB() {
	}

	/** Deletes the database and starts the app again, as on a fresh install. */
	public static void freshInstall() {
		new File(PATH).delete();
		new File(PATH + "-journal").delete();
		RuntimeEnvironment.getApplication().onCreate();
	}

	/** Inserts one row: column, value, column, value, ... */
	public static void insert(String table, String... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
		db.insertOrThrow(table, null, values);
		db.close();
	}

	/** One column of the rows that match a selection, e.g. "cp_key = 'cp1'"; null when none. */
	public static String value(String table, String column, String selection) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.query(table, new String[] { column }, selection, null, null, null, null);
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return value;
	}
}
