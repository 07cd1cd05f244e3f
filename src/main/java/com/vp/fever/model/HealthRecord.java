/*
 * Holds one manually entered reading and what was done about it, tied to a baby through childId;
 * the getters and setters only store and return the strings.
 */
package com.vp.fever.model;

/** A manual record: temperature, time "HH:mm", medicine, physical cooling measure, date "yyyy/MM/dd". */
public class HealthRecord {
	/**
	 * Time and date stay as text in the formats named above; nothing here checks them, and unset
	 * fields are null.
	 */
	private String temperature, time, medicine, physicalDrop, date, childId;

	public String getTemperature() { return temperature; }
	public void setTemperature(String temperature) { this.temperature = temperature; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getMedicine() { return medicine; }
	public void setMedicine(String medicine) { this.medicine = medicine; }
	public String getPhysicalDrop() { return physicalDrop; }
	public void setPhysicalDrop(String physicalDrop) { this.physicalDrop = physicalDrop; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getChildId() { return childId; }
	public void setChildId(String childId) { this.childId = childId; }
}
