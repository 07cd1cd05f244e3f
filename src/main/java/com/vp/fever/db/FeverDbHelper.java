/*
 * Owns the schema of "fever.db", which BabyDao, MeasurementWriter and RecordDao each open through
 * their own instance. onCreate builds three tables the first time the file is opened.
 */
package com.vp.fever.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's one local database: babies, temperature readings and manual records. */
final class FeverDbHelper extends SQLiteOpenHelper {

	FeverDbHelper(Context context) {
		// Version 1 and the default cursor factory; onCreate runs only when the file does not yet
		// exist.
		super(context, "fever.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No table has a primary key or constraint; readers rely on the implicit rowid to keep
		// insertion order among equal keys.
		db.execSQL("CREATE TABLE baby (childId TEXT, name TEXT, age TEXT, sex TEXT, birthday TEXT, height TEXT,"
				+ " weight TEXT, image TEXT, position TEXT, status TEXT, isChecked TEXT)");
		// hours is the only REAL column, so temperature readings sort numerically by hour of day.
		db.execSQL("CREATE TABLE temperature (temperature TEXT, hours REAL, time TEXT, date TEXT, status TEXT,"
				+ " childId TEXT, remark TEXT)");
		db.execSQL("CREATE TABLE record (temperature TEXT, time TEXT, medicine TEXT, physicalDrop TEXT, date TEXT,"
				+ " childId TEXT)");
	}

	/**
	 * Called only when a stored database has a lower version than the one passed in the
	 * constructor.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
