package com.vp.fever.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vp.fever.model.BabyInfo;
import com.vp.fever.model.HealthRecord;
import com.vp.fever.model.RecordData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static RecordData reading(String temperature, String hours, String date, String childId) {
		RecordData data = new RecordData();
		data.setTemperature(temperature);
		data.setHours(hours);
		data.setTime(hours);
		data.setDate(date);
		data.setStatus("0");
		data.setChildId(childId);
		data.setRemark("none");
		return data;
	}

	private static HealthRecord record(String time, String medicine, String date, String childId) {
		HealthRecord record = new HealthRecord();
		record.setTemperature("38.5");
		record.setTime(time);
		record.setMedicine(medicine);
		record.setPhysicalDrop("towel");
		record.setDate(date);
		record.setChildId(childId);
		return record;
	}

	private static BabyInfo baby(String childId, String position) {
		BabyInfo baby = new BabyInfo();
		baby.setChildId(childId);
		baby.setName("baby" + childId);
		baby.setPosition(position);
		return baby;
	}

	@Test
	public void readingsComeBackByDayAndChildInTimeOrder() {
		MeasurementWriter writer = new MeasurementWriter(context);
		writer.save(reading("37.2", "14.5", "2026-12-15", "7"));
		writer.save(reading("38.1", "9.25", "2026-12-15", "7"));
		writer.save(reading("36.9", "10.0", "2026-12-15", "7"));
		writer.save(reading("39.0", "11.0", "2026-12-15", "8"));
		writer.save(reading("39.5", "11.0", "2026-12-14", "7"));
		List day = new MeasurementWriter(context).queryByDate("2026-12-15", "7");
		assertEquals(3, day.size());
		double[] hours = { 9.25, 10.0, 14.5 };
		double[] temperatures = { 38.1, 36.9, 37.2 };
		for (int i = 0; i < 3; i++) {
			RecordData data = (RecordData) day.get(i);
			assertEquals(hours[i], ((Double) data.getHours()).doubleValue(), 0);
			assertEquals(temperatures[i], ((Double) data.getTemperature()).doubleValue(), 0);
			assertEquals("none", data.getRemark());
		}
		assertEquals(0, writer.queryByDate("2026-12-16", "7").size());
	}

	@Test
	public void recordsComeBackByDayAndChildInTimeOrder() {
		RecordDao dao = new RecordDao(context);
		dao.insertRecord(record("21:10", "ibuprofen", "2026/12/15", "7"));
		dao.insertRecord(record("08:05", "paracetamol", "2026/12/15", "7"));
		dao.insertRecord(record("09:00", "other child", "2026/12/15", "8"));
		List day = dao.queryByDate("2026/12/15", "7");
		assertEquals(2, day.size());
		HealthRecord first = (HealthRecord) day.get(0);
		assertEquals("08:05", first.getTime());
		assertEquals("paracetamol", first.getMedicine());
		assertEquals("towel", first.getPhysicalDrop());
		assertEquals("38.5", first.getTemperature());
		assertEquals("ibuprofen", ((HealthRecord) day.get(1)).getMedicine());
	}

	@Test
	public void babiesListInSlotOrderUpdateAndDeleteByChildId() {
		BabyDao dao = new BabyDao(context);
		dao.addBaby(baby("c", "3"));
		dao.addBaby(baby("a", "1"));
		dao.addBaby(baby("b", "2"));
		dao.saveBaby("Lily", "2", "88.0", "0", "12.5", "aGVhZA==", "2024-05-01", "b");
		dao.delete("c");
		List list = dao.getAll();
		assertEquals(2, list.size());
		assertEquals("a", ((BabyInfo) list.get(0)).getChildId());
		assertEquals("babya", ((BabyInfo) list.get(0)).getName());
		BabyInfo edited = (BabyInfo) list.get(1);
		assertEquals("Lily", edited.getName());
		assertEquals("2", edited.getPosition());
		assertEquals("88.0", edited.getHeight());
		assertEquals("aGVhZA==", edited.getImage());
		assertEquals("2024-05-01", edited.getBirthday());
		dao.init();
		assertEquals(0, dao.getAll().size());
	}
}
