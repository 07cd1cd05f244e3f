/*
 * Feeds an expandable list with four groups, each holding one title and one body text, read from a
 * string-array resource picked by an index. The titles and bodies sit in two parallel lists, where
 * position i in groups is the title and position i in children is that group's list of child
 * strings. Group rows are inflated from a layout and child rows are plain TextViews built in code.
 * Every view call builds a fresh view and ignores convertView.
 */
package com.vp.fever.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.vp.fever.R;

import java.util.ArrayList;
import java.util.List;

public final class ExpandableTextAdapter extends BaseExpandableListAdapter {
  /**
   * One inner list of child strings per group, in the same order as groups.
   */
  private List children;

  /**
   * Group titles; index i matches index i of children.
   */
  private List groups;

  Activity activity;
  /**
   * Selects the resource array: 0 to 32 map to the ordinary arrays with that number, and any other
   * value falls back to defaultText.
   */
  private int arrayIndex;

  public ExpandableTextAdapter(Activity activity, int arrayIndex) {
    this.activity = activity;
    this.arrayIndex = arrayIndex;
    groups = new ArrayList();
    children = new ArrayList();
    String[] defaultText;
    // For example, index 5 reads ordinary5, while 40 or -1 reads defaultText.
    switch (this.arrayIndex) {
    case 0:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary);
      break;
    case 1:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary1);
      break;
    case 2:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary2);
      break;
    case 3:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary3);
      break;
    case 4:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary4);
      break;
    case 5:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary5);
      break;
    case 6:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary6);
      break;
    case 7:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary7);
      break;
    case 8:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary8);
      break;
    case 9:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary9);
      break;
    case 10:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary10);
      break;
    case 11:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary11);
      break;
    case 12:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary12);
      break;
    case 13:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary13);
      break;
    case 14:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary14);
      break;
    case 15:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary15);
      break;
    case 16:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary16);
      break;
    case 17:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary17);
      break;
    case 18:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary18);
      break;
    case 19:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary19);
      break;
    case 20:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary20);
      break;
    case 21:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary21);
      break;
    case 22:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary22);
      break;
    case 23:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary23);
      break;
    case 24:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary24);
      break;
    case 25:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary25);
      break;
    case 26:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary26);
      break;
    case 27:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary27);
      break;
    case 28:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary28);
      break;
    case 29:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary29);
      break;
    case 30:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary30);
      break;
    case 31:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary31);
      break;
    case 32:
      defaultText = this.activity.getResources().getStringArray(R.array.ordinary32);
      break;
    default:
      defaultText = this.activity.getResources().getStringArray(R.array.defaultText);
      break;
    }
    // The array is read as alternating title/body pairs, so element 2 becomes the second group's
    // title and element 3 its only child. It needs at least eight entries or an
    // ArrayIndexOutOfBoundsException is thrown, and entries after index 7 are ignored.
    addGroup(defaultText[0], new String[] { defaultText[1] });
    addGroup(defaultText[2], new String[] { defaultText[3] });
    addGroup(defaultText[4], new String[] { defaultText[5] });
    addGroup(defaultText[6], new String[] { defaultText[7] });
  }

  /**
   * Appends the title and a new list copied from childTexts in one step, keeping groups and
   * children the same length.
   */
  private void addGroup(String title, String[] childTexts) {
    groups.add(title);
    ArrayList childList = new ArrayList();
    for (int i = 0; i < childTexts.length; i++)
      childList.add(childTexts[i]);
    children.add(childList);
  }

  /**
   * groupPosition picks the group's inner list first, then childPosition indexes within it;
   * out-of-range positions throw IndexOutOfBoundsException.
   */
  public final Object getChild(int groupPosition, int childPosition) {
    return ((List)children.get(groupPosition)).get(childPosition);
  }

  /**
   * Only unique within one group, since every group's first child gets id 0.
   */
  public final long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  /**
   * Builds a new TextView on every call. Padding is in pixels, the text size of 15 is in scaled
   * pixels, and up to 100 lines let a long body wrap fully.
   */
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    String text = (String)((List)children.get(groupPosition)).get(childPosition);
    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
    TextView textView = new TextView(this.activity);
    textView.setLayoutParams(layoutParams);
    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    textView.setPadding(36, 0, 36, 0);
    textView.setMaxLines(100);
    textView.setTextSize(15.0F);
    textView.setText(text);
    return textView;
  }

  /**
   * Always 1 here, because the constructor adds each group with a single child.
   */
  public final int getChildrenCount(int groupPosition) {
    return ((List)children.get(groupPosition)).size();
  }

  public final Object getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  /**
   * Four after construction.
   */
  public final int getGroupCount() {
    return groups.size();
  }

  public final long getGroupId(int groupPosition) {
    return groupPosition;
  }

  /**
   * Inflating with a null parent means the root layout's own layout parameters are not applied;
   * isExpanded is not used.
   */
  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    String title = (String)groups.get(groupPosition);
    View view = LayoutInflater.from(this.activity).inflate(R.layout.main_listview, null);
    ((TextView)view.findViewById(R.id.itemTitle)).setText(title);
    return view;
  }

  /**
   * Ids are just positions, so they do not follow an item if the lists change.
   */
  public final boolean hasStableIds() {
    return false;
  }

  /**
   * Returning true lets child clicks reach a child click listener.
   */
  public final boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}
