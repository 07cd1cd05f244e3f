/*
 * Stores manual records (temperature, medicine, cooling measure) in the "record" table and reads
 * back one child's records for one day. Every column is text. Each call opens and closes the
 * database. Matching is exact on date and childId, and the order is by the time string.
 */
package com.vp.fever.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vp.fever.model.HealthRecord;

import java.util.ArrayList;
import java.util.List;

/** The manual records: medicine and cooling measures. */
public class RecordDao {
	/**
	 * Its own helper over the shared "fever.db" file.
	 */
	private final FeverDbHelper helper;

	public RecordDao(Context context) {
		helper = new FeverDbHelper(context);
	}

	public void insertRecord(HealthRecord record) {
		ContentValues values = new ContentValues();
		values.put("temperature", record.getTemperature());
		values.put("time", record.getTime());
		values.put("medicine", record.getMedicine());
		values.put("physicalDrop", record.getPhysicalDrop());
		values.put("date", record.getDate());
		values.put("childId", record.getChildId());
		// Opened for this single insert and closed right after.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert("record", null, values);
		db.close();
	}

	/** The child's records of that day ("yyyy/MM/dd"), in time order. */
	public List queryByDate(String date, String childId) {
		List list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Exact text match: a date stored as "yyyy-MM-dd" would never match a "yyyy/MM/dd"
		// argument.
		Cursor c = db.query("record", null, "date = ? AND childId = ?", new String[] { date, childId },
				null, null, "time, rowid");
		while (c.moveToNext()) {
			HealthRecord record = new HealthRecord();
			record.setTemperature(c.getString(c.getColumnIndex("temperature")));
			record.setTime(c.getString(c.getColumnIndex("time")));
			record.setMedicine(c.getString(c.getColumnIndex("medicine")));
			record.setPhysicalDrop(c.getString(c.getColumnIndex("physicalDrop")));
			record.setDate(c.getString(c.getColumnIndex("date")));
			record.setChildId(c.getString(c.getColumnIndex("childId")));
			list.add(record);
		}
		c.close();
		db.close();
		return list;
	}
}
