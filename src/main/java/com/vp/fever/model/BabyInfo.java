/*
 * Plain holder for one baby's details with no logic: each getter returns exactly what its setter
 * stored, and nothing is parsed, checked or copied.
 */
package com.vp.fever.model;

/** A baby as the local database keeps it: slot 1..4, head as a base64 PNG. */
public class BabyInfo {
	/**
	 * All eleven fields are strings, numbers and flags such as height, weight, position and
	 * isChecked included, so callers convert them themselves; any field never set stays null.
	 */
	private String childId, name, age, sex, birthday, height, weight, image, position, status, isChecked;

	public String getChildId() { return childId; }
	public void setChildId(String childId) { this.childId = childId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAge() { return age; }
	public void setAge(String age) { this.age = age; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getHeight() { return height; }
	public void setHeight(String height) { this.height = height; }
	public String getWeight() { return weight; }
	public void setWeight(String weight) { this.weight = weight; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getIsChecked() { return isChecked; }
	public void setIsChecked(String isChecked) { this.isChecked = isChecked; }
}
