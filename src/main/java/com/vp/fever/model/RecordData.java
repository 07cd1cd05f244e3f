/*
 * Holds one point of a temperature curve; the text fields are kept as given, while temperature and
 * hours are parsed to numbers on every read.
 */
package com.vp.fever.model;

/** A temperature reading of the day curve: hours is the decimal hour ("14.5"), time "HH:mm", date "yyyy-MM-dd". */
public class RecordData {
	private String temperature, hours, time, date, status, childId, remark;

	/**
	 * Double.valueOf parses on each call, so "36.8" gives 36.8; a value never set, or one that is
	 * not a number, makes it throw, and the same holds for getHours.
	 */
	public Double getTemperature() { return Double.valueOf(temperature); }
	public void setTemperature(String temperature) { this.temperature = temperature; }
	public Double getHours() { return Double.valueOf(hours); }
	public void setHours(String hours) { this.hours = hours; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getChildId() { return childId; }
	public void setChildId(String childId) { this.childId = childId; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
}
