/*
 * Runs a timed LE scan inside a dialog. The scan results reach the UI through reportRssi and
 * addFoundDevice, which post tasks to the fragment's Handler so the list adapter changes on the
 * thread that created it. restartScan starts a scan and schedules StopScanTask after
 * SCAN_DURATION; stopScan does nothing if no scan is running and also runs when the view is
 * destroyed. The host activity must implement DeviceConnectionListener.
 */
package com.vp.fever.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.vp.fever.R;

import java.util.UUID;

// Scan dialog: lists the LE devices found for a while; a tapped row goes to the activity's
// DeviceConnectionListener.onDeviceFound, cancel to onScanFinished.
public class DeviceScanFragment extends DialogFragment {
  /**
   * Scan window in milliseconds: 5000 is five seconds.
   */
  private static final long SCAN_DURATION = 5000;

  DeviceListAdapter adapter;
  boolean scanning;
  /**
   * True when either a service UUID or the discoverable requirement was passed to newInstance.
   */
  boolean filterEnabled;
  UUID filterData;
  /**
   * Set from the host activity in onAttach.
   */
  DeviceConnectionListener listener;

  /**
   * Made when the fragment is constructed, so its posted tasks run on that thread.
   */
  private final Handler handler = new Handler();
  private final ScanCallback scanCallback = new ScanCallback(this);
  private BluetoothAdapter bluetoothAdapter;
  private Button scanButton;

  // filter: the service a device must advertise (null: any); discoverableRequired: list only
  // discoverable devices even without a filter.
  public static DeviceScanFragment newInstance(UUID filter, boolean discoverableRequired) {
    DeviceScanFragment fragment = new DeviceScanFragment();
    Bundle args = new Bundle();
    // A null filter leaves the key absent, and onCreate reads the absence back as no filter.
    if (filter != null) {
      args.putParcelable("filter", new ParcelUuid(filter));
    }
    args.putBoolean("discoverable_required", discoverableRequired);
    fragment.setArguments(args);
    return fragment;
  }

  static void reportRssi(DeviceScanFragment fragment, BluetoothDevice device, int rssi) {
    fragment.handler.post(new UpdateRssiTask(fragment, device, rssi));
  }

  static void addFoundDevice(DeviceScanFragment fragment, BluetoothDevice device, String name,
      int rssi) {
    fragment.handler.post(new AddDeviceTask(fragment, device, name, rssi));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws if the host activity does not implement DeviceConnectionListener.
    listener = (DeviceConnectionListener) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ParcelUuid filter = getArguments().getParcelable("filter");
    filterData = filter != null ? filter.getUuid() : null;
    // For example, a null filter with discoverableRequired false gives filterEnabled false; any
    // non-null filter makes it true.
    filterEnabled = filterData != null || getArguments().getBoolean("discoverable_required");
    bluetoothAdapter = ((BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE))
        .getAdapter();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_device_selection, null);
    ListView listView = (ListView) view.findViewById(android.R.id.list);
    adapter = new DeviceListAdapter(getActivity());
    listView.setAdapter(adapter);
    AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.scanner_title)
        .setView(view).create();
    listView.setOnItemClickListener(new DeviceItemClickListener(this, dialog));
    scanButton = (Button) view.findViewById(R.id.action_cancel);
    scanButton.setOnClickListener(new CancelClickListener(this, dialog));
    // The scan starts once the adapter and scanButton above exist, because restartScan uses both.
    restartScan();
    return dialog;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    listener.onScanFinished();
  }

  @Override
  public void onDestroyView() {
    // The scan is stopped before the view goes away, since stopScan still writes to scanButton.
    stopScan();
    super.onDestroyView();
  }

  final void restartScan() {
    adapter.clearUnbonded();
    // The button reads "cancel" while scanning and "scan" once stopScan runs.
    scanButton.setText(R.string.scanner_action_cancel);
    bluetoothAdapter.startLeScan(scanCallback);
    scanning = true;
    // The stop is posted on the same handler, so StopScanTask runs on that thread five seconds
    // later.
    handler.postDelayed(new StopScanTask(this), SCAN_DURATION);
  }

  final void stopScan() {
    // The scanning flag makes extra calls harmless, for example StopScanTask followed by
    // onDestroyView.
    if (scanning) {
      scanButton.setText(R.string.scanner_action_scan);
      bluetoothAdapter.stopLeScan(scanCallback);
      scanning = false;
    }
  }
}
