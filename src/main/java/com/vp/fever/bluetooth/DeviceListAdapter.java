/*
 * Backs the scan dialog's list with two sections, bonded and unbonded devices, each headed by a
 * title row. getCount, getItem and getItemViewType all compute the same flat layout: the bonded
 * section is left out entirely when it is empty, and the unbonded section shows one placeholder
 * row when it has no devices. addOrUpdateDevice and updateRssi change the lists and call
 * notifyDataSetChanged so getView redraws. The three view types (title, device, placeholder)
 * decide which layout is inflated or recycled and which rows can be clicked.
 */
package com.vp.fever.bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vp.fever.R;

import java.util.ArrayList;

public final class DeviceListAdapter extends BaseAdapter {
  private final ArrayList bondedItems = new ArrayList();
  private final Context context;
  /**
   * Reused by every updateRssi search; its address is overwritten on each call.
   */
  private final AddressKey lookupKey = new AddressKey();
  private final ArrayList unbondedItems = new ArrayList();

  public DeviceListAdapter(Context context) {
    this.context = context;
  }

  /**
   * Empties only the unbonded section; bonded rows stay.
   */
  public final void clearUnbonded() {
    unbondedItems.clear();
    notifyDataSetChanged();
  }

  /**
   * Devices already listed as bonded are ignored. For an unbonded device already present, the
   * existing item keeps its name and position and takes only the new RSSI. Anything else is
   * appended.
   */
  public final void addOrUpdateDevice(DeviceItem item) {
    if (!bondedItems.contains(item)) {
      int index = unbondedItems.indexOf(item);
      if (index >= 0) {
        DeviceItem known =
            (DeviceItem) unbondedItems.get(index);
        known.rssi = item.rssi;
        notifyDataSetChanged();
      } else {
        unbondedItems.add(item);
        notifyDataSetChanged();
      }
    }
  }

  /**
   * Only bonded devices are updated here; unbonded ones get their RSSI through addOrUpdateDevice.
   * The search works because AddressKey.equals compares its address with each item's device
   * address.
   */
  public final void updateRssi(String address, int rssi) {
    lookupKey.address = address;
    int index = bondedItems.indexOf(lookupKey);
    if (index >= 0) {
      ((DeviceItem) bondedItems.get(index)).rssi = rssi;
      notifyDataSetChanged();
    }
  }

  @Override
  public final boolean areAllItemsEnabled() {
    // False because title and placeholder rows are not clickable; see isEnabled.
    return false;
  }

  @Override
  public final int getCount() {
    int unbondedRows;
    int bondedRows = 1 + bondedItems.size();
    // Title row plus either the devices or the empty row
    if (unbondedItems.isEmpty()) {
      unbondedRows = 2;
    } else {
      unbondedRows = 1 + unbondedItems.size();
    }
    // With no bonded devices, the bonded title is dropped too. Example: 2 bonded and 0 unbonded
    // gives 3 + 2 = 5 rows: the bonded title, two devices, the unbonded title and the placeholder.
    if (bondedRows == 1) {
      return unbondedRows;
    }
    return bondedRows + unbondedRows;
  }

  @Override
  public final Object getItem(int position) {
    Object item;
    // Position of the unbonded title when the bonded section is shown; with 2 bonded devices it is
    // 3. Title rows return their string resource id boxed as an Integer, and device rows return
    // the DeviceItem.
    int unbondedTitle = bondedItems.size() + 1;
    if (bondedItems.isEmpty()) {
      if (position == 0) {
        item = Integer.valueOf(R.string.scanner_subtitle__not_bonded);
      } else {
        item =
            unbondedItems.get(position - 1);
      }
    } else if (position == 0) {
      item = Integer.valueOf(R.string.scanner_subtitle_bonded);
    } else if (position < unbondedTitle) {
      item = bondedItems.get(position - 1);
    } else if (position == unbondedTitle) {
      item = Integer.valueOf(R.string.scanner_subtitle__not_bonded);
    } else {
      item = unbondedItems.get(position - unbondedTitle - 1);
    }

    return item;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final int getItemViewType(int position) {
    int type;
    // Type 0 is a title: position 0, or the row right after the bonded devices when that section
    // exists.
    if ((position == 0)
        || ((!bondedItems.isEmpty()) && (position == 1 + bondedItems.size()))) {
      type = 0;
    } else if ((position == -1 + getCount())
        && (unbondedItems.isEmpty())) {
      type = 2;
    } else {
      type = 1;
    }

    return type;
  }

  @Override
  public final View getView(int position, View convertView,
      ViewGroup parent) {
    View view;
    LayoutInflater inflater = LayoutInflater.from(context);
    // A convertView is reused only within its own type (getViewTypeCount is 3), so a recycled view
    // already has the matching layout.
    switch (getItemViewType(position)) {
      case 0:
        view = convertView;
        if (view == null) {
          view = inflater.inflate(R.layout.device_list_title, parent, false);
        }
        ((TextView) view).setText(((Integer) getItem(position)).intValue());
        break;
      case 2:
        view = convertView;
        if (view == null) {
          view = inflater.inflate(R.layout.device_list_empty, parent, false);
        }
        break;
      default:
        view = convertView;
        DeviceItem item;
        ViewHolder rowHolder;
        String name;
        if (view == null) {
          view = inflater.inflate(R.layout.device_list_row, parent, false);
          // The holder caches the row's child views in its tag, so a recycled row skips
          // findViewById.
          ViewHolder holder = new ViewHolder(this, (byte) 0);

          holder.nameView = ((TextView) view.findViewById(R.id.name));
          holder.addressView = ((TextView) view.findViewById(R.id.address));
          holder.rssiView = ((ImageView) view.findViewById(R.id.rssi));
          view.setTag(holder);
        }
        item = (DeviceItem) getItem(position);
        rowHolder = (ViewHolder) view.getTag();
        name = item.name;
        TextView nameView = rowHolder.nameView;
        if (name == null) {
          // A device that advertised no name shows the not_available string.
          name = context.getString(R.string.not_available);
        }
        nameView.setText(name);
        rowHolder.addressView.setText(item.device.getAddress());
        if ((item.bonded) && (item.rssi == -1000)) {
          rowHolder.rssiView.setVisibility(View.GONE);
        } else {
          // Map the RSSI range onto the image level scale
          int level = (int) (100.0F * (127.0F + item.rssi) / 147.0F);
          // Example: rssi -60 gives 100 * 67 / 147 = 45.6, truncated to 45; -127 gives 0 and 20
          // gives 100.
          rowHolder.rssiView.setImageLevel(level);
          rowHolder.rssiView.setVisibility(View.VISIBLE);
        }
        break;
    }
    return view;
  }

  @Override
  public final int getViewTypeCount() {
    return 3;
  }

  @Override
  public final boolean isEnabled(int position) {
    // Only device rows (type 1) can be clicked.
    boolean enabled = false;
    if (getItemViewType(position) == 1) {
      enabled = true;
    }
    return enabled;
  }
}
