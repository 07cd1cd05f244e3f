/*
 * Stores baby profiles in the "baby" table of the shared local database and reads them back as
 * BabyInfo objects. Each call opens the database, does one insert, update, delete or query, and
 * closes it again. Rows are matched by childId, a column with no unique constraint. getAll orders
 * the rows by position and then by insertion order. init clears the table.
 */
package com.vp.fever.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vp.fever.model.BabyInfo;

import java.util.ArrayList;

/** The account's babies (up to four), kept by slot. */
public class BabyDao {
	/**
	 * Each DAO makes its own FeverDbHelper over the same "fever.db" file.
	 */
	private final FeverDbHelper helper;

	public BabyDao(Context context) {
		helper = new FeverDbHelper(context);
	}

	/** Starts a guest run with no babies stored. */
	public void init() {
		// Removes every row, so getAll returns an empty list until addBaby is called.
		deleteAll();
	}

	/**
	 * Always inserts a new row; adding a baby whose childId is already stored leaves two rows with
	 * that id.
	 */
	public void addBaby(BabyInfo baby) {
		ContentValues values = new ContentValues();
		values.put("childId", baby.getChildId());
		values.put("name", baby.getName());
		values.put("age", baby.getAge());
		values.put("sex", baby.getSex());
		values.put("birthday", baby.getBirthday());
		values.put("height", baby.getHeight());
		values.put("weight", baby.getWeight());
		values.put("image", baby.getImage());
		values.put("position", baby.getPosition());
		values.put("status", baby.getStatus());
		values.put("isChecked", baby.getIsChecked());
		// The database is opened per call and closed right after the insert.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert("baby", null, values);
		db.close();
	}

	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("baby", null, null);
		db.close();
	}

	public void delete(String childId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every row with that childId; an unknown id deletes nothing.
		db.delete("baby", "childId = ?", new String[] { childId });
		db.close();
	}

	/** Updates the stored baby of that child id (an edit made offline). */
	public void saveBaby(String name, String age, String height, String sex, String weight, String image,
			String birthday, String childId) {
		// Only these seven columns change; childId, position, status and isChecked keep their
		// stored values.
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("age", age);
		values.put("height", height);
		values.put("sex", sex);
		values.put("weight", weight);
		values.put("image", image);
		values.put("birthday", birthday);
		SQLiteDatabase db = helper.getWritableDatabase();
		// When no row has that childId, nothing is written; no row is inserted.
		db.update("baby", values, "childId = ?", new String[] { childId });
		db.close();
	}

	/** All babies in slot order. */
	public ArrayList getAll() {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Position is a TEXT column, so it sorts as text, for example "10" before "2"; rowid
		// breaks ties by insertion order.
		Cursor c = db.query("baby", null, null, null, null, null, "position, rowid");
		while (c.moveToNext()) {
			BabyInfo baby = new BabyInfo();
			// Each column is looked up by name, so the query's column order does not matter.
			baby.setChildId(c.getString(c.getColumnIndex("childId")));
			baby.setName(c.getString(c.getColumnIndex("name")));
			baby.setAge(c.getString(c.getColumnIndex("age")));
			baby.setSex(c.getString(c.getColumnIndex("sex")));
			baby.setBirthday(c.getString(c.getColumnIndex("birthday")));
			baby.setHeight(c.getString(c.getColumnIndex("height")));
			baby.setWeight(c.getString(c.getColumnIndex("weight")));
			baby.setImage(c.getString(c.getColumnIndex("image")));
			baby.setPosition(c.getString(c.getColumnIndex("position")));
			baby.setStatus(c.getString(c.getColumnIndex("status")));
			baby.setIsChecked(c.getString(c.getColumnIndex("isChecked")));
			list.add(baby);
		}
		// The cursor is closed before its database.
		c.close();
		db.close();
		return list;
	}
}
