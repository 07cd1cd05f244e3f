/*
 * Writes temperature readings as RecordData into the "temperature" table and reads back one
 * child's readings for one day. Each call opens and closes its own connection. A query matches
 * date and childId exactly as text and orders the rows by the numeric hours column.
 */
package com.vp.fever.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vp.fever.model.RecordData;

import java.util.ArrayList;
import java.util.List;

/** The temperature readings that the day curve draws. */
public class MeasurementWriter {
	/**
	 * Its own helper over the shared "fever.db" file.
	 */
	private final FeverDbHelper helper;

	public MeasurementWriter(Context context) {
		helper = new FeverDbHelper(context);
	}

	public void save(RecordData data) {
		ContentValues values = new ContentValues();
		// The temperature is stored as text, so getTemperature must not return null or toString
		// throws.
		values.put("temperature", data.getTemperature().toString());
		// Goes into the REAL column, which is what lets queryByDate sort readings numerically.
		values.put("hours", data.getHours());
		values.put("time", data.getTime());
		values.put("date", data.getDate());
		values.put("status", data.getStatus());
		values.put("childId", data.getChildId());
		values.put("remark", data.getRemark());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert("temperature", null, values);
		db.close();
	}

	/** The child's readings of that day ("yyyy-MM-dd"), in time order. */
	public List queryByDate(String date, String childId) {
		List list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Both arguments must match the stored strings exactly, so a date in another format finds
		// nothing and gives an empty list.
		Cursor c = db.query("temperature", null, "date = ? AND childId = ?", new String[] { date, childId },
				null, null, "hours, rowid");
		while (c.moveToNext()) {
			RecordData data = new RecordData();
			data.setTemperature(c.getString(c.getColumnIndex("temperature")));
			// The REAL value is read back as a string.
			data.setHours(c.getString(c.getColumnIndex("hours")));
			data.setTime(c.getString(c.getColumnIndex("time")));
			data.setDate(c.getString(c.getColumnIndex("date")));
			data.setStatus(c.getString(c.getColumnIndex("status")));
			data.setChildId(c.getString(c.getColumnIndex("childId")));
			data.setRemark(c.getString(c.getColumnIndex("remark")));
			list.add(data);
		}
		c.close();
		db.close();
		return list;
	}
}
