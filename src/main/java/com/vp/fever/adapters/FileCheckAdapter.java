/*
 * List adapter that shows AppEntry items with name, description, icon and a checkbox. Check state
 * lives in the public checkedStates map keyed by position, all false at first, and getView reads
 * it on every call, so outside changes show up once the list redraws. The checkbox is hidden for
 * entries whose own isChecked is true.
 */
package com.vp.fever.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.vp.fever.R;
import com.vp.fever.util.AppEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FileCheckAdapter extends BaseAdapter {
  public Map<Integer, Boolean> checkedStates;
  LayoutInflater inflater;
  private List items;

  /**
   * Every shown position needs an entry in checkedStates, because getView unboxes the stored
   * Boolean directly.
   */
  public FileCheckAdapter(Context context, List list) {
    this.checkedStates = new HashMap();
    this.inflater = LayoutInflater.from(context);
    items = list;
    int i = 0;
    // The loop exits through return; an empty list returns at once with an empty map.
    while (true) {
      if (i >= list.size())
        return;
      this.checkedStates.put(Integer.valueOf(i), Boolean.valueOf(false));
      i++;
    }
  }

  public final int getCount() {
    return this.items.size();
  }

  public final Object getItem(int position) {
    return this.items.get(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  /**
   * Inflates a new row each time instead of reusing convertView.
   */
  public final View getView(int position, View convertView, ViewGroup parent) {
    View view = this.inflater.inflate(R.layout.input_file_list_item, null);
    ((TextView)view.findViewById(R.id.multiple_name)).setText(((AppEntry)items.get(position)).getName());
    ((TextView)view.findViewById(R.id.multiple_path)).setText(((AppEntry)items.get(position)).getDescription());
    CheckBox checkBox = (CheckBox)view.findViewById(R.id.multiple_checkbox);
    checkBox.setChecked(this.checkedStates.get(Integer.valueOf(position)).booleanValue());
    ((ImageView)view.findViewById(R.id.tag)).setBackgroundDrawable(((AppEntry)items.get(position)).getIcon());
    // GONE removes the checkbox and its space, so entries already marked checked cannot be ticked.
    if (((AppEntry)items.get(position)).isChecked())
      checkBox.setVisibility(View.GONE);
    return view;
  }
}
