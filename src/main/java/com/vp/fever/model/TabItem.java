/*
 * Immutable pair of a page type and its title, fixed at construction and returned as given, with
 * no checks.
 */
package com.vp.fever.model;

/** A page of the section pager: its type and title. */
public class TabItem {
	private final String type;
	private final CharSequence title;

	public TabItem(String type, CharSequence title) {
		this.type = type;
		this.title = title;
	}

	public String getType() { return type; }
	public CharSequence getTitle() { return title; }
}
