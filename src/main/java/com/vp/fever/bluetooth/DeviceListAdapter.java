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
  private final AddressKey lookupKey = new AddressKey();
  private final ArrayList unbondedItems = new ArrayList();

  public DeviceListAdapter(Context paramContext) {
    context = paramContext;
  }

  public final void clearUnbonded() {
    unbondedItems.clear();
    notifyDataSetChanged();
  }

  public final void addOrUpdateDevice(DeviceItem paramDeviceItem) {
    if (!bondedItems.contains(paramDeviceItem)) {
      int i = unbondedItems.indexOf(paramDeviceItem);
      if (i >= 0) {
        DeviceItem localDeviceItem =
            (DeviceItem) unbondedItems.get(i);
        localDeviceItem.rssi = paramDeviceItem.rssi;
        notifyDataSetChanged();
      } else {
        unbondedItems.add(paramDeviceItem);
        notifyDataSetChanged();
      }
    }
  }

  public final void updateRssi(String paramString, int paramInt) {
    lookupKey.address = paramString;
    int i = bondedItems.indexOf(lookupKey);
    if (i >= 0) {
      ((DeviceItem) bondedItems.get(i)).rssi = paramInt;
      notifyDataSetChanged();
    }
  }

  @Override
  public final boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public final int getCount() {
    int j;
    int k;
    int i = 1 + bondedItems.size();
    // Title row plus either the devices or the empty row
    if (unbondedItems.isEmpty()) {
      j = 2;
    } else {
      j = 1 + unbondedItems.size();
    }
    if (i == 1) {
      k = j;
      return k;
    }
    k = i + j;
    return k;
  }

  @Override
  public final Object getItem(int paramInt) {
    Object localObject;
    int i = bondedItems.size() + 1;
    if (bondedItems.isEmpty()) {
      if (paramInt == 0) {
        localObject = Integer.valueOf(R.string.scanner_subtitle__not_bonded);
      } else {
        localObject =
            unbondedItems.get(paramInt - 1);
      }
    } else if (paramInt == 0) {
      localObject = Integer.valueOf(R.string.scanner_subtitle_bonded);
    } else if (paramInt < i) {
      localObject = bondedItems.get(paramInt - 1);
    } else if (paramInt == i) {
      localObject = Integer.valueOf(R.string.scanner_subtitle__not_bonded);
    } else {
      localObject = unbondedItems.get(paramInt - i - 1);
    }

    return localObject;
  }

  @Override
  public final long getItemId(int paramInt) {
    return paramInt;
  }

  @Override
  public final int getItemViewType(int paramInt) {
    int i;
    if ((paramInt == 0)
        || ((!bondedItems.isEmpty()) && (paramInt == 1 + bondedItems.size()))) {
      i = 0;
    } else if ((paramInt == -1 + getCount())
        && (unbondedItems.isEmpty())) {
      i = 2;
    } else {
      i = 1;
    }

    return i;
  }

  @Override
  public final View getView(int paramInt, View paramView,
      ViewGroup paramViewGroup) {
    View localView;
    LayoutInflater localLayoutInflater = LayoutInflater.from(context);
    switch (getItemViewType(paramInt)) {
      case 0:
        localView = paramView;
        if (localView == null) {
          localView = localLayoutInflater.inflate(R.layout.device_list_title, paramViewGroup, false);
        }
        int j = ((Integer) getItem(paramInt)).intValue();
        ((TextView) localView).setText(j);
        break;
      case 2:
        localView = paramView;
        if (localView == null) {
          localView = localLayoutInflater.inflate(R.layout.device_list_empty, paramViewGroup, false);
        }
        break;
      default:
        localView = paramView;
        DeviceItem localDeviceItem;
        ViewHolder localViewHolder;
        String str;
        if (localView == null) {
          localView = localLayoutInflater.inflate(R.layout.device_list_row, paramViewGroup, false);
          ViewHolder holder = new ViewHolder(this, (byte) 0);

          holder.nameView = ((TextView) localView.findViewById(R.id.name));
          holder.addressView = ((TextView) localView.findViewById(R.id.address));
          holder.rssiView = ((ImageView) localView.findViewById(R.id.rssi));
          localView.setTag(holder);
        }
        localDeviceItem = (DeviceItem) getItem(paramInt);
        localViewHolder = (ViewHolder) localView.getTag();
        str = localDeviceItem.name;
        TextView localTextView = localViewHolder.nameView;
        if (str == null) {
          str = context.getString(R.string.not_available);
        }
        localTextView.setText(str);
        localViewHolder.addressView.setText(localDeviceItem.device.getAddress());
        if ((localDeviceItem.bonded) && (localDeviceItem.rssi == -1000)) {
          localViewHolder.rssiView.setVisibility(8);
        } else {
          // Map the RSSI range onto the image level scale
          int i = (int) (100.0F * (127.0F + localDeviceItem.rssi) / 147.0F);
          String rssi = "-----------------rssi = " + localDeviceItem.rssi;
          localViewHolder.rssiView.setImageLevel(i);
          localViewHolder.rssiView.setVisibility(0);
        }
        break;
    }
    return localView;
  }

  @Override
  public final int getViewTypeCount() {
    return 3;
  }

  @Override
  public final boolean isEnabled(int paramInt) {
    boolean bool = false;
    if (getItemViewType(paramInt) == 1) {
      bool = true;
    }
    return bool;
  }
}
