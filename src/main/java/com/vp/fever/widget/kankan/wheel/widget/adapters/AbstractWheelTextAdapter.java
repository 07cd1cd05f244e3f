/*
 * Base for wheel adapters that give one TextView per index: getItem reuses a passed view or makes
 * one, plain or inflated from itemLayout, then sets its text from the subclass's getItemText.
 * Subclasses supply getItemsCount and getItemText.
 */
package com.vp.fever.widget.kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A wheel adapter whose items are text: the item layout is a TextView (0: a plain one). */
public abstract class AbstractWheelTextAdapter {
	protected final Context context;
	private final int itemLayout;
	private boolean styled;
	/** The item count of a plain list adapter. */
	protected int itemsCount;

	protected AbstractWheelTextAdapter(Context context, int itemLayout) {
		this.context = context;
		this.itemLayout = itemLayout;
	}

	/** Gives the items the picker's text style: large, dark, centred. */
	protected void applyPickerStyle() {
		// Only sets a flag; the style is applied when getItem creates a view, so a view made
		// before this call keeps the default look.
		styled = true;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		// The cast means convertView, and any inflated layout, must be a TextView.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = itemLayout == 0 ? new TextView(context)
					: (TextView) LayoutInflater.from(context).inflate(itemLayout, parent, false);
			if (styled) {
				view.setTextSize(20);
				view.setTextColor(Color.DKGRAY);
				view.setGravity(Gravity.CENTER);
			}
		}
		view.setText(getItemText(index));
		return view;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);
}
