/*
 * Reacts to the Bluetooth service's broadcasts: connection-state changes, service discovery,
 * battery level and errors. Connection states update the shared static flags
 * MainActivity.isBindingEnabled and autoConnectEnabled, which ConnectRetryRunnable polls and
 * resets. A disconnection with auto-connect on starts that retry loop. Some error codes tear the
 * connection down and reconnect straight away to the device address saved in preferences.
 */
package com.vp.fever;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.vp.fever.util.PrefsUtil;

final class MainStateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();


        if ("no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE".equals(action)) {
            // A missing extra defaults to 0, so it is handled as a disconnection.
            final int state = intent.getIntExtra("no.nordicsemi.android.nrftoolbox.EXTRA_CONNECTION_STATE", 0);

            switch (state) {
                case 1:

                    activity.deviceName = intent.getStringExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_NAME");
                    MainActivity.resetStatus();
                    activity.startBreatheAnimation();
                    // Setting this flag is what stops a running ConnectRetryRunnable at its next
                    // check.
                    MainActivity.isBindingEnabled = true;
                    PrefsUtil.putIntPref(activity, "animaton", 1);
                    break;
                case 2:
                    ((TextView) activity.findViewById(R.id.data)).setText(activity.getResources().getString(R.string.loading));
                    break;
                case 0:
                    // Tears down in order: unbind the service, clear the device name, stop the
                    // animation, clear the flags, then stop the service itself.
                    activity.unbindHtsService();
                    activity.deviceName = null;
                    MainActivity.stopBreatheAnimation(activity);
                    MainActivity.isBindingEnabled = false;
                    PrefsUtil.putIntPref(activity, "animaton", 0);
                    Intent htsservice = new Intent(activity, MainActivity.getServiceClass());

                    activity.stopService(htsservice);
                    // Reads -1 when the preference was never set, which counts as off.
                    activity.autoConnect = PrefsUtil.getIntPref(activity, "autoConnect", -1);
                    // Start a single background reconnect loop when auto-connect is on
                    if ((1 == activity.autoConnect) && (MainActivity.autoConnectEnabled)) {
                        // The guard is cleared before the thread starts, so another disconnect
                        // broadcast during the retries won't start a second loop; the runnable
                        // sets it back when it ends.
                        MainActivity.autoConnectEnabled = false;
                        Thread thread = new Thread(new ConnectRetryRunnable(MainStateReceiver.this));
                        thread.start();
                    }
                    break;
                case -1:
                    MainActivity.clearStatus();
                    activity.onBleWeak();
                    break;
                default:
                    break;
            }
        } else if ("no.nordicsemi.android.nrftoolbox.BROADCAST_SERVICES_DISCOVERED".equals(action)) {
            // The extra defaults to false, so updateUi() also runs when the flag is absent.
            final boolean primaryService = intent.getBooleanExtra("no.nordicsemi.android.nrftoolbox.EXTRA_SERVICE_PRIMARY", false);
            if (!primaryService) {
                activity.updateUi();
            }
        } else if ("no.nordicsemi.android.nrftoolbox.BROADCAST_BOND_STATE".equals(action)) {

        } else if ("no.nordicsemi.android.nrftoolbox.BROADCAST_BATTERY_LEVEL".equals(action)) {
            final int percent = intent.getIntExtra("no.nordicsemi.android.nrftoolbox.EXTRA_BATTERY_LEVEL", -1);
            // Only positive levels are shown, so both 0 and the -1 default for a missing extra are
            // ignored.
            if (percent > 0)
                activity.showBattery(percent);

        } else if ("no.nordicsemi.android.nrftoolbox.BROADCAST_ERROR".equals(action)) {
            // A missing code reads as 0, which matches none of the checks below, so nothing is
            // done.
            final int code = intent.getIntExtra("no.nordicsemi.android.nrftoolbox.EXTRA_ERROR_CODE", 0);

            Intent htsservicedis = new Intent(activity, MainActivity.getServiceClass());

            // Code 129 only releases the manager and keeps the service running. Every branch needs
            // a non-null htsManager.
            if (129 == code && null != activity.htsManager) {
                try {
                    activity.htsManager.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Release the connection and reconnect to the saved device
            if (133 == code && null != activity.htsManager) {
                try {
                    activity.htsManager.release();
                    activity.htsManager.close();
                    activity.stopService(htsservicedis);
                    // A missing or malformed saved address makes getRemoteDevice throw. The catch
                    // takes it, which leaves the manager closed and the service stopped with no
                    // reconnect.
                    String address = PrefsUtil.getStringPref(activity, "bledeviceAddress", null);
                    BluetoothManager manager = (BluetoothManager) activity.getSystemService(activity.BLUETOOTH_SERVICE);
                    BluetoothAdapter bluetoothAdapter = manager.getAdapter();
                    final BluetoothDevice dev = bluetoothAdapter.getRemoteDevice(address);
                    String name = dev.getName();
                    activity.onDeviceFound(dev, name);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // GATT_FAILURE gets the same full teardown and reconnect as code 133.
            if (BluetoothGatt.GATT_FAILURE == code && null != activity.htsManager) {
                try {
                    activity.htsManager.release();
                    activity.htsManager.close();
                    activity.stopService(htsservicedis);
                    String address = PrefsUtil.getStringPref(activity, "bledeviceAddress", null);
                    BluetoothManager manager = (BluetoothManager) activity.getSystemService(activity.BLUETOOTH_SERVICE);
                    BluetoothAdapter bluetoothAdapter = manager.getAdapter();
                    final BluetoothDevice dev = bluetoothAdapter.getRemoteDevice(address);
                    String name = dev.getName();
                    activity.onDeviceFound(dev, name);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("no.nordicsemi.android.nrftoolbox.BROADCAST_VERSION_LEVEL".equals(action)) {

        }
    }
}
