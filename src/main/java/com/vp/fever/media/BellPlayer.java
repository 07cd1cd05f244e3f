package com.vp.fever.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The ring tones added from the phone's sound files (name and path), kept in their own table. */
public final class BellPlayer {
	private final Context context;
	private SQLiteDatabase db;

	public BellPlayer(Context context) {
		this.context = context;
	}

	public void init() {
		db = context.openOrCreateDatabase("bell.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS bell (path TEXT PRIMARY KEY, name TEXT)");
	}

	/** Adds a tone; the same file added again is kept once. */
	public void addBell(String name, String path) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("path", path);
		db.insertWithOnConflict("bell", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
