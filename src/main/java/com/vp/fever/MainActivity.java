/*
 * Main screen of a Bluetooth LE thermometer: it starts and binds a measurement service, receives
 * temperature broadcasts, averages every 60 readings into a record that is saved locally and, when
 * logged in, posted to a server, and shows the newest reading in Celsius or Fahrenheit. Most
 * shared state lives in preferences through PrefsUtil: the selected child slot "isChecked" (1 to
 * 4), four "&"-separated child strings whose seventh field is the child id, the login flags, and
 * the "autoConnect" flag that decides what a lost link does. The static helpers take the activity
 * explicitly as their first argument. onCreate builds the menus and registers the receivers once,
 * onStart binds to the service, onStop unbinds, and onDestroy unregisters and resets the static
 * registration flags. The alarm plays a chosen tone or binds WarnService, can vibrate, and then
 * stays silent until enableWarn re-arms it.
 */
package com.vp.fever;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.vp.fever.model.BabyInfo;
import com.vp.fever.model.RecordData;
import com.vp.fever.bluetooth.DeviceConnectionListener;
import com.vp.fever.bluetooth.DeviceScanFragment;
import com.vp.fever.db.BabyDao;
import com.vp.fever.db.MeasurementWriter;
import com.vp.fever.help.NotChinaHelp;
import com.vp.fever.home.HomeFragment;
import com.vp.fever.home.MenuCallback;
import com.vp.fever.home.MenuFragment;
import com.vp.fever.home.SettingFragment;
import com.vp.fever.home.WarningFragment;
import com.vp.fever.home.WhatsHotFragment;
import com.vp.fever.hts.HTSService;
import com.vp.fever.hts.HtsManager;
import com.vp.fever.profile.ProfileManager;
import com.vp.fever.service.WarnService;
import com.vp.fever.util.BitmapUtil;
import com.vp.fever.util.HttpClientUtil;
import com.vp.fever.util.PrefsUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import no.nordicsemi.android.log.ILogSession;
import no.nordicsemi.android.log.Logger;

public class MainActivity extends SlidingFragmentActivity implements RadioGroup.OnCheckedChangeListener,
    MenuCallback, DeviceConnectionListener {
	private String separator = "&";
	Bitmap bitmap1 = null;
	Bitmap bitmap2 = null;
	Bitmap bitmap3 = null;
	Bitmap bitmap4 = null;
	int autoConnect = 0;
	public boolean isFirstRun = true;
	private SlidingMenu slidingMenu;
	/**
	 * Rolling buffer of readings rounded to one decimal; onTemperatureReceived empties it each
	 * time it reaches 60 entries.
	 */
	List tempReadings = new ArrayList();
	/**
	 * Holds one full batch copied out of tempReadings; its length must stay 60, because average
	 * divides by values.length.
	 */
	double lastReadings[] = new double[60];
	private AnimationDrawable breatheAnimation = null;
	/**
	 * Static, so only one registration exists per process even if the activity is recreated;
	 * onDestroy resets both flags so that the next instance registers again.
	 */
	private static boolean stateReceiverRegistered = false;
	private static boolean dataReceiverRegistered = false;
	MenuItem personMenuItem;
	private RelativeLayout oneLayout;
	RequestParams requestParams;
	RequestHandle requestHandle;
	RequestHandle loginHandle;
	MeasurementWriter measurementWriter;
	BabyDao babyDao;
	LinearLayout logoutLayout;
	TextView loginText;
	String badyInfo1;
	String badyInfo2;
	String badyInfo3;
	String badyInfo4;
	/**
	 * When true, onResume and refreshBadyInfo drop the device link once all four child slots are
	 * empty.
	 */
	public static boolean isBindingEnabled = false;
	/**
	 * Created at the end of onCreate and restarted by cancelWarning, so cancelWarning must not run
	 * before onCreate has finished.
	 */
	private SessionTimeoutTimer warnPauseTimer;
	ILogSession logSession;// 日志控制
	String deviceName;
	Button syncButton;
	TextView temperatureText;
	public TextView dataText;
	public TextView timeText;
	String currentDate;
	String currentTime;
	/**
	 * Null means no device is connected: startScan, disconnect and the person menu item all test
	 * it, and the unbind paths set it back to null.
	 */
	public ProfileManager htsManager;
	Dialog guideDialog;
	private static int count = 0;
	private List tempList;
	/**
	 * Plain arithmetic mean; for example {36.5, 37.0} gives 73.5 / 2 = 36.75. An empty array would
	 * give 0.0 / 0 = NaN.
	 */
	private static double average(double[] values) {
		double sum = 0;
		for (int i = 0; i < values.length; i++)
			sum = sum + values[i];
		return sum / values.length;
	}

	/**
	 * Math.random() lies in [0, 1), so the cast yields 0, 1, 2 or 3.
	 */
	public static int randomIndex() {
		return (int) (Math.random() * 4 + 0);
	}

	ProgressDialog progressDialog;
	public static boolean autoConnectEnabled = true;

	protected static Class getServiceClass() {
		return HTSService.class;
	}

	public static void clearStatus() {
	}

	public static void resetStatus() {
	}

	/**
	 * Asks the adapter to switch on when it is off. enable() only starts the change, so the check
	 * on the next line can still see false right away, and in that case initBleAndReceivers also
	 * shows the system enable request.
	 */
	private static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// If the adapter is null, then Bluetooth is not supported
		if (adapter != null && !adapter.isEnabled())
			adapter.enable();
		return adapter != null && adapter.isEnabled();

	}

	/**
	 * Works out the screen diagonal in inches with Pythagoras on width and height in inches. For
	 * example, 1200 x 1920 pixels at 213 dpi gives about 5.63 and 9.01 inches, so sqrt(31.7 +
	 * 81.2) is about 10.6.
	 */
	private void updateScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MainActivity.this.getWindowManager().getDefaultDisplay();
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		DeviceUtil.screenInches = Math.sqrt(x + y); // 屏幕尺寸
		// Screens over 9 inches get 15 retries 5 s apart instead of the default 5 retries 15 s
		// apart; both come to 75 s. The defaults are set in the field initializers, which run
		// before onCreate calls this method, so the override sticks.
		if (DeviceUtil.screenInches > 9) {
			retryLimit = 15;
			retryDelayMs = 5000;
		}

	}

	/** 当前日期时间字符串 */
	static String strTime() {
		// The fixed "yyyy-MM-dd HH:mm:ss" layout is relied on by the substring offsets in
		// onTemperatureReceived: 0–10 is the date, 11–13 the hour and 14–16 the minute.
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(d);
	}

	/** 处理一次测得的体温：每满60个读数取平均值存库并上传，然后刷新显示 */
	static void onTemperatureReceived(MainActivity activity, double temperature) {
		System.gc();
		// The English locale keeps '.' as the decimal separator, which Double.parseDouble below
		// needs. "#0.0" rounds to one decimal, so 36.74 is stored as 36.7.
		DecimalFormat format = (DecimalFormat) NumberFormat
		    .getInstance(Locale.ENGLISH);
		format.applyPattern("#0.0");
		((ConnectivityManager) activity.getSystemService(CONNECTIVITY_SERVICE))
		    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		activity.tempReadings.add(Double.valueOf(Double.parseDouble(format
		    .format(temperature))));
		// The equality test fires only at exactly 60 entries, so the buffer must be cleared inside
		// this branch; otherwise it would grow past 60 and never trigger again.
		if (60 == activity.tempReadings.size()) {
			for (int i = 0; i < 60; i++) {
				activity.lastReadings[i] = (Double) activity.tempReadings.get(i);
			}
			double avg = average(activity.lastReadings);
			activity.tempReadings.clear();
			String avgText = format.format(avg);
			// The slot number picks the preference key. Slot 1 uses "badyInfo" with no suffix, and
			// slots 2 to 4 use "badyInfo2" to "badyInfo4".
			int checked = PrefsUtil.getIntPref(activity, "isChecked", -1);
			String babyInfo = "";
			if (1 == checked) {
				babyInfo = PrefsUtil.getStringPref(activity, "badyInfo", null);
			} else if (2 == checked) {
				babyInfo = PrefsUtil.getStringPref(activity, "badyInfo2", null);
			} else if (3 == checked) {
				babyInfo = PrefsUtil.getStringPref(activity, "badyInfo3", null);
			} else if (4 == checked) {
				babyInfo = PrefsUtil.getStringPref(activity, "badyInfo4", null);
			}
			// With an empty slot, no local record is written for this batch. The upload block
			// below makes its own check and runs either way.
			if (babyInfo.equals("")) {
				Toast.makeText(activity, R.string.child_null_load, Toast.LENGTH_LONG)
				    .show();
			} else {
				RecordData record = new RecordData();
				record.setTemperature(avgText);
				String now = strTime();
				// Hours are stored as a decimal with two fractional digits at most. At 14:45,
				// 45/60 = 0.75 gives "0.75", whose length is 4, so ".75" is kept and the value is
				// "14.75". At 14:30 the fraction is "0.5", so the value is "14.5". At 14:20 it is
				// 0.333…, cut to "14.33".
				String hour = now.substring(11, 13);
				String minute = now.substring(14, 16);
				String fraction = String.valueOf(Double.parseDouble(minute) / 60.0);
				if (fraction.length() >= 4) {
					record.setHours(hour + fraction.substring(1, 4));
				} else {
					record.setHours(hour + fraction.substring(1, 3));
				}
				record.setTime(hour + ":" + minute);
				record.setDate(now.substring(0, 10));
				record.setStatus("0");
				// The child id is field index 6 of the "&"-split slot string, the same field the
				// upload below sends.
				switch (checked) {
				case 1:
					record.setChildId(PrefsUtil.getStringPref(activity, "badyInfo",
					    null).split("&")[6]);
					break;
				case 2:
					record.setChildId(PrefsUtil.getStringPref(activity, "badyInfo2",
					    null).split("&")[6]);
					break;
				case 3:
					record.setChildId(PrefsUtil.getStringPref(activity, "badyInfo3",
					    null).split("&")[6]);
					break;
				case 4:
					record.setChildId(PrefsUtil.getStringPref(activity, "badyInfo4",
					    null).split("&")[6]);
					break;
				default:
					break;
				}
				record.setRemark("无吃药记录！");
				// A failed save is only printed. The 60 readings have already been cleared, so
				// that batch's average is not kept locally.
				try {
					if (activity.measurementWriter == null) {
						activity.measurementWriter = new MeasurementWriter(activity);
					}
					activity.measurementWriter.save(record);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Upload needs both "login" and "loginSuccess" to equal 1. It sends the same averaged
			// value, timestamped now, and does not depend on whether the local save succeeded.
			if (1 == PrefsUtil.getIntPref(activity, "login", -1)
			    && 1 == PrefsUtil.getIntPref(activity, "loginSuccess", -1)) {
				String measureTime = strTime();
				String uploadText = format.format(avg);
				int checked1 = PrefsUtil.getIntPref(activity, "isChecked", -1);
				String childInfo = "";
				if (1 == checked1) {
					childInfo = PrefsUtil.getStringPref(activity, "badyInfo", null);
				} else if (2 == checked1) {
					childInfo = PrefsUtil.getStringPref(activity, "badyInfo2", null);
				} else if (3 == checked1) {
					childInfo = PrefsUtil.getStringPref(activity, "badyInfo3", null);
				} else if (4 == checked1) {
					childInfo = PrefsUtil.getStringPref(activity, "badyInfo4", null);
				}
				if (childInfo.equals("")) {
					Toast.makeText(activity, R.string.child_null, Toast.LENGTH_LONG)
					    .show();
				} else {
					// Parameters and the handle are kept on the activity. SyncHttpResponseHandler
					// gets the activity to act on the reply.
					activity.requestParams = new RequestParams();
					activity.requestParams.put("childId", childInfo.split("&")[6]);
					activity.requestParams.put("measuretime", measureTime);
					activity.requestParams.put("childtemperature", uploadText);
					activity.requestParams.put("event", "");
					activity.requestHandle = HttpClientUtil.postAlt(
					    "http://203.0.113.10:8080/TemperatureApp/saveChildTemperature.jsp",
					    activity.requestParams, new SyncHttpResponseHandler(activity));
				}
			}
		}
		// When "cf" is 1 the display is in Fahrenheit: 37.0 °C becomes 9 × 37 / 5 + 32 = 98.6.
		double shown;
		if (1 == PrefsUtil.getIntPref(activity, "cf", -1)) {
			shown = Double.parseDouble(String
			    .valueOf(9.0 * temperature / 5.0 + 32.0));
		} else {
			shown = temperature;
		}
		// The cut-off is tested on the raw Celsius value. Readings under 32 show "Low" and leave
		// "nanwen" and "TemperatureS" unchanged, but they still counted toward the 60-reading
		// average above.
		if (temperature < 32.0) {
			activity.temperatureText.setText("Low");
		} else {
			try {
				if (format.format(shown) != null && !format.format(shown).equals("")) {
					// "nanwen" keeps the last shown value as a fallback text, and "TemperatureS"
					// holds the same value for other screens; disconnect clears "TemperatureS".
					PrefsUtil.putStringPref(activity, "nanwen", format.format(shown));
					if (1 == PrefsUtil.getIntPref(activity, "cf", -1)) {
						// The Fahrenheit text is cut off, not rounded, at one decimal, based on
						// where the point falls. "98.6…" has its point at index 2, so 4 characters
						// are kept; "102.2…" has it at index 3, so 5 are kept.
						if (String.valueOf(9.0 * temperature / 5.0 + 32.0).indexOf(".") == 2) {
							activity.temperatureText.setText(String.valueOf(
							    9.0 * temperature / 5.0 + 32.0).substring(0, 4));
						}
						if (String.valueOf(9.0 * temperature / 5.0 + 32.0).indexOf(".") == 3) {
							activity.temperatureText.setText(String.valueOf(
							    9.0 * temperature / 5.0 + 32.0).substring(0, 5));
						}
					} else {
						activity.temperatureText.setText(format.format(shown));
					}
					PrefsUtil.putStringPref(activity, "TemperatureS",
					    format.format(shown));
				} else {
					String last = PrefsUtil.getStringPref(activity, "nanwen", "Low");
					activity.temperatureText.setText(last);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// Time is taken from index 10 up to the seconds, so "yyyy-MM-dd HH:mm:ss" yields "
			// HH:mm" with a leading space. The date is shown and stored with '/' in place of '-'.
			String now = strTime();
			if (now != null || !now.equals("")) {
				activity.currentDate = now.substring(0, 10);
				activity.currentTime = now.substring(10, now.length() - 3);
				activity.dataText.setText(activity.currentDate.replace("-", "/"));
				PrefsUtil.putStringPref(activity, "currentDatas",
				    activity.currentDate.replace("-", "/"));
				activity.timeText.setText(activity.currentTime + "   ");
				PrefsUtil.putStringPref(activity, "currentDatasTime",
				    activity.currentTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the login form. The response handler gets the account and password with the activity,
	 * and the handle is kept on the activity.
	 */
	static void login(MainActivity activity, RequestParams params,
	    String account, String password) {
		activity.loginHandle = HttpClientUtil.post(
		    "http://203.0.113.10:8080/TemperatureApp/login.jsp", params,
		    new LoginHttpResponseHandler(activity, account, password));
	}

	/**
	 * The cast needs the breathe view's background to be the AnimationDrawable set by
	 * startBreatheAnimation. Any other background, or none, throws, and the exception is only
	 * printed.
	 */
	static void stopBreatheAnimation(MainActivity activity) {
		try {
			((AnimationDrawable) ((ImageView) activity.findViewById(R.id.breathe))
			    .getBackground()).stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void showCloseWarnDialog(MainActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.closeWarn_message);
		builder.setTitle(R.string.closeWarn_title);
		builder.setPositiveButton(R.string.btnpositive,
		    new FifteenCancelListener(activity));
		builder.setOnDismissListener(new OffWarnDismissListener(activity));
		builder.create().show();
	}

	static void showWritingDialog(MainActivity activity) {
		// Sync is turned off before the dialog appears; the flag is a static on DeviceUtil shared
		// with other classes.
		DeviceUtil.syncEnabled = false;
		new AlertDialog.Builder(activity)
		    .setTitle(activity.getResources().getString(R.string.iswriting_title))
		    .setMessage(
		        activity.getResources().getString(R.string.iswriting_message))
		    .setPositiveButton(activity.getResources().getString(R.string.know),
		        new AcceptFlagListener(activity)).show();
	}

	/**
	 * Re-arms playWarnSound, which clears canPlayWarn after every alarm so it sounds once.
	 */
	static void enableWarn(MainActivity activity) {
		activity.canPlayWarn = true;
	}

	/** 关闭报警后，等待一段时间才允许再次报警 */
	static void cancelWarning(MainActivity activity) {
		if (activity.warnService != null) {
			activity.unbindService(activity.warnConnection);
			activity.warnService = null;
		}
		activity.warnPauseTimer.cancel();
		activity.warnPauseTimer.start();
	}

	/**
	 * Rebuilds the device from the address saved under "bledeviceAddress" and hands it to
	 * onDeviceFound, the same path a device picked in the scan dialog takes.
	 */
	final void connectSavedDevice() {
		// 重新连接
		String address = PrefsUtil.getStringPref(MainActivity.this,
		    "bledeviceAddress", null);

		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		BluetoothDevice device = bluetoothManager.getAdapter().getRemoteDevice(
		    address);
		onDeviceFound(device, device.getName());

	}

	/**
	 * Only stores the formatted battery text for other screens to read; disconnect puts "0%" back.
	 */
	public final void showBattery(final int percent) {
		PrefsUtil.putStringPref(MainActivity.this, "BatteryValue",
		    getString(R.string.battery, percent));
	}

	// switch fragment
	@Override
	public final void switchFragment(final int fragment, String title) {

		Fragment newContent = null;
		// Cases 0, 1, 4 and 5 swap the content fragment. Cases 2 and 3 open another activity and
		// leave newContent null, so the title and the sliding menu stay as they are.
		switch (fragment) {
		case 0:
			newContent = new HomeFragment();
			break;
		case 1:
			newContent = new WarningFragment();
			break;
		case 2:
			
			Intent intent = new Intent();
			// Chinese-speaking regions (CN, TW, HK) get the help screen in the first activity;
			// every other country code gets NotChinaHelp.
			String country = getResources().getConfiguration().locale.getCountry();//获取国家名，返回值为两个大写字母
			if (country.equals("CN")||country.equals("TW")||country.equals("HK")) {
				intent.setClass(MainActivity.this,
				    com.vp.fever.help.HelpActivity.class);
				
			}else{
				intent.setClass(MainActivity.this,
					    NotChinaHelp.class);
			}
			
			startActivity(intent);
			break;
		case 3:// 解除绑定
			startActivity(new Intent(MainActivity.this, MainUbindActivity.class));
			break;
		case 4:
			newContent = new SettingFragment();
			break;
		case 5:
			newContent = new WhatsHotFragment();
			break;

		default:
			break;
		}
		if (newContent != null) {

			// 用getSupportFragmentManager是因为你继承了SlidingFragmentActivity。
			getSupportFragmentManager().beginTransaction().replace(R.id.content, newContent).commit();
			// For fragments 1 and 4 in the CN/TW/HK, KR and RU regions, the title passed in is
			// replaced by a fixed translated title padded with spaces. Any other fragment or
			// region keeps the caller's title.
			String country = getResources().getConfiguration().locale.getCountry();//获取国家名，返回值为两个大写字母
			if (country.equals("CN")||country.equals("TW")||country.equals("HK")) {
				if(fragment==1){
	            title="                   报警设置";
				}
				 if(fragment==4){
		            	title="                         设置";
		            }
			}
			//韩语的适配
					if (country.equals("KR")) {
					if(fragment==1){
	            title="                   알람 설정";
				}
				 if(fragment==4){
		            	title="                         설정";
		            }
			}
			//俄语的适配
					if (country.equals("RU")) {
					if(fragment==1){
	            title="            Установка сигнала";
				}
				 if(fragment==4){
		            	title="                  Настройки";
		            }
			}
			setTitle(title);

			// Closes the side menu so the new content is visible.
			slidingMenu.showContent();
		}

	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the name saved by onSaveInstanceState under the same "device_name" key.
		deviceName = savedInstanceState.getString("device_name");
	}

	private Handler progressHandler = new MainProgressHandler(this);

	private BroadcastReceiver stateReceiver = new MainStateReceiver(this);

	@Override
	public final void onDeviceFound(final BluetoothDevice device,
	    final String name) {
		// Starting the service before binding keeps it running after the activity unbinds in
		// onStop. The bind uses flag 0, so it attaches without creating the service by itself.
		Logger.v(logSession, "Creating service...");

		final Intent service = new Intent(this, HTSService.class);
		service.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_ADDRESS",
		    device.getAddress());
		// A log URI is added only while a log session exists; the unbind paths set logSession to
		// null.
		if (logSession != null)
			service.putExtra("no.nordicsemi.android.nrftoolbox.EXTRA_LOG_URI",
			    logSession.getSessionUri());
		startService(service);
		bindService(service, htsConnection, 0);
		// A lost link reconnects from now on (set here, not when the scan opens: the scan that
		// follows a failed reconnect must not start the rounds again)
		PrefsUtil.putIntPref(this, "autoConnect", 1);
		// Shows the connecting text until a state broadcast updates the display.
		dataText.setText(getString(R.string.bleconnecting));

	}

	@Override
	public final void onScanFinished() {
	}

	// 停止HTS服务
	final void stopHtsService() {
		// Stopping by intent ends the service that onDeviceFound started. onServiceStopped does
		// the same thing.
		Intent service = new Intent(this, HTSService.class);
		stopService(service);
	}

	final void showReconnectDialog() {
		// Plain information dialog; DismissDialogListener handles its only button.
		new AlertDialog.Builder(this)
		    .setTitle("")
		    .setMessage(
		        getResources().getString(R.string.blereconn_info))
		    .setPositiveButton(getResources().getString(R.string.know),
		        new DismissDialogListener(this)).show();
	}

	Handler reconnectHandler = new MainHandler(this);

	public final void onServiceStopped() {
		Intent htsService = new Intent(this, HTSService.class);
		stopService(htsService);

	}

	private ServiceConnection htsConnection = new HtsServiceConnection(this);
	// 接收广播的修改类
	private BroadcastReceiver dataReceiver = new TemperatureReceiver(
	    this);

	public final void initBleAndReceivers() {
		// Use this check to determine whether BLE is supported on the device.
		if (!getPackageManager().hasSystemFeature(
		    PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.no_ble, Toast.LENGTH_LONG).show();
			finish();
		}

		if (!isBluetoothEnabled()) {
			final Intent enableIntent = new Intent(
			    BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// Asks the system to show its dialog for turning Bluetooth on, with request code 2.
			startActivityForResult(enableIntent, 2);
		}

		// The flag is set before registering and is static, so a second instance skips
		// registration while the first one's receiver stays active. Only the measurement action
		// reaches the TemperatureReceiver.
		if (!dataReceiverRegistered) {
			final LocalBroadcastManager manager = LocalBroadcastManager
			    .getInstance(this);
			dataReceiverRegistered = true;
			final IntentFilter filter = new IntentFilter();
			filter.addAction("no.nordicsemi.android.nrftoolbox.hts.BROADCAST_HTS_MEASUREMENT");
			manager.registerReceiver(dataReceiver, filter);
		}
		// Looked up here because onCreate calls this after setContentView; onResume looks the same
		// views up again.
		syncButton = (Button) findViewById(R.id.sync);
		temperatureText = (TextView) findViewById(R.id.temperature);
		dataText = (TextView) findViewById(R.id.data);
		timeText = (TextView) findViewById(R.id.time);
		// Connection, service discovery, bonding, battery and error broadcasts all go to
		// MainStateReceiver.
		if (!stateReceiverRegistered) {
			final LocalBroadcastManager manager = LocalBroadcastManager
			    .getInstance(this);
			stateReceiverRegistered = true;
			final IntentFilter filter = new IntentFilter();
			filter.addAction("no.nordicsemi.android.nrftoolbox.BROADCAST_CONNECTION_STATE");
			filter.addAction("no.nordicsemi.android.nrftoolbox.BROADCAST_SERVICES_DISCOVERED");
			filter.addAction("no.nordicsemi.android.nrftoolbox.BROADCAST_BOND_STATE");
			filter.addAction("no.nordicsemi.android.nrftoolbox.BROADCAST_BATTERY_LEVEL");
			filter.addAction("no.nordicsemi.android.nrftoolbox.BROADCAST_ERROR");
			manager.registerReceiver(stateReceiver, filter);
		}
	}

	/**
	 * Sets the animation as the background and starts it; stopBreatheAnimation relies on this
	 * drawable being in place.
	 */
	public final void startBreatheAnimation() {
		try {
			ImageView iv = (ImageView) findViewById(R.id.breathe);
			iv.setBackgroundResource(R.anim.animation);
			((AnimationDrawable) iv.getBackground()).start();// 当前正在播放
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the scan dialog only when no device is connected, and with a new MeasurementWriter
	 * ready for the readings that follow. With Bluetooth off and no link, the writer is dropped
	 * instead.
	 */
	public final void startScan() {
		if (isBluetoothEnabled()) {
			if (htsManager == null) {
				temperatureText.setText(R.string.wendu);
				DeviceScanFragment.newInstance(HtsManager.HT_SERVICE, false).show(
				    getFragmentManager(), "scan_fragment");
				measurementWriter = new MeasurementWriter(
				    MainActivity.this);
				autoConnectEnabled = true;

			}
		} else {
			if (htsManager == null) {
				measurementWriter = null;
			}
		}
	}

	/**
	 * Only acts on a live link. The cleared preferences blank the stored temperature, date, time
	 * and battery text, and "autoConnect" 0 keeps the dropped link from reconnecting.
	 */
	public final void disconnect() {
		if (isBluetoothEnabled()) {
			if (htsManager != null) {
				Logger.v(logSession, "Disconnecting...");
				htsManager.disconnect();
				// Message 2 goes to MainUiHandler, which handles it.
				mainHandler.sendEmptyMessage(2);
				PrefsUtil.putIntPref(MainActivity.this, "animaton", 0);

				measurementWriter = null;
				PrefsUtil.putStringPref(this, "TemperatureS", "");
				PrefsUtil.putStringPref(this, "currentDatas", "");
				PrefsUtil.putStringPref(this, "currentDatasTime", "");
				PrefsUtil.putStringPref(this, "BatteryValue", "0%");
				PrefsUtil.putIntPref(MainActivity.this, "autoConnect", 0);
			}
		} else {
			measurementWriter = null;
		}
	}

	/**
	 * Resets the display after leaving the service. If "autoConnect" is 1 a reconnect is expected,
	 * so the loading text is shown; otherwise the prompt to connect is shown.
	 */
	public final void unbindHtsService() {
		try {
			Logger.v(logSession, "Unbinding from the service...");
			unbindService(htsConnection);
			htsManager = null;
			Logger.i(logSession, "Activity unbinded from the service");

			deviceName = null;
			logSession = null;
			temperatureText.setText("00.0");
			if (1 == PrefsUtil.getIntPref(MainActivity.this,
			    "autoConnect", -1)) {
				dataText.setText(getString(R.string.loading));
			} else {
				dataText.setText(getString(R.string.connectmention));

			}
			timeText.setText("");
		} catch (Exception e) {
			// unbindService throws IllegalArgumentException when nothing is bound. The display is
			// still reset then, but only when the views have been looked up.
			if (dataText != null) {
				temperatureText.setText("00.0");
				dataText.setText(getString(R.string.connectmention));
				timeText.setText("");
			}
		}
	}

	/**
	 * Needs a non-null htsManager. It drops and closes the link, stops the service, then shows a
	 * dialog whose confirm button is handled by ConfirmFlagListener.
	 */
	protected final void onBleWeak() {
		htsManager.disconnect();
		htsManager.close();
		Intent htsService = new Intent(this, HTSService.class);
		stopService(htsService);
		new AlertDialog.Builder(this)
		    .setTitle(R.string.bleweak_title)
		    .setMessage(R.string.bleweak_message)
		    .setPositiveButton(R.string.btnpositive,
		        new ConfirmFlagListener(this)).create().show();
	}

	public final void updateUi() {
		// The runnable runs on the UI thread, so this can be called from a worker thread.
		runOnUiThread(new ToastNotSupportedRunnable(this));
	}

	@Override
	public void onBackPressed() {
		// Leaving the app needs confirmation; the negative button has no listener and only closes
		// the dialog.
		new AlertDialog.Builder(MainActivity.this)
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .setTitle(R.string.popup_title).setMessage(R.string.popup_message)
		    .setPositiveButton(R.string.popup_yes,
		        new ExitOnClickListener(this)).setNegativeButton(R.string.popup_no, null)
		    .show();
	}

	Runnable headerOneLoader = new HeaderOneImageRunnable(this);
	Runnable headerTwoLoader = new HeaderTwoImageRunnable(this);

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs first so the larger-screen retry values are in place before any connection work
		// starts.
		updateScreenSize();
		setTitle("                         iFever");
		setContentView(R.layout.frame_content);

		setBehindContentView(R.layout.frame_left_menu);

		// Every new instance starts with reconnection on; disconnect and the empty-slot check are
		// the ones that turn it off.
		PrefsUtil.putIntPref(MainActivity.this, "autoConnect", 1);
		// 未登录时使用默认宝宝信息
		if (1 != PrefsUtil.getIntPref(this, "login", -1)
		    || 1 != PrefsUtil
		        .getIntPref(MainActivity.this, "loginSuccess", -1)) {
			babyDao = new BabyDao(MainActivity.this);
			try {
				babyDao.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
			PrefsUtil
			    .putStringPref(
			        this,
			        "badyInfo",
			        "sampleBaby&0&1&2015-10-01&33.0&2.2&0&/upload/TempertureApp/5195_1430965242743.png");
			PrefsUtil.putStringPref(this, "badyInfo2", "");
			PrefsUtil.putStringPref(this, "badyInfo3", "");
			PrefsUtil.putStringPref(this, "badyInfo4", "");
			PrefsUtil.putIntPref(this, "isChecked", 1);
			new Thread(new SaveBabyInfoRunnable(MainActivity.this)).start();
		}
		// Makes sure the first batch of readings has a writer even before a scan is started.
		if (measurementWriter == null) {
			measurementWriter = new MeasurementWriter(MainActivity.this);
		}
		// configure the SlidingMenu
		slidingMenu = getSlidingMenu();
		// The left menu is the main one and a second menu sits on the right; both use the same
		// shadow drawable.
		slidingMenu.setMode(SlidingMenu.LEFT);
		// 设置右边（二级）侧滑菜单
		slidingMenu.setSecondaryMenu(R.layout.frame_right_menu);

		// 设置右菜单阴影图片
		slidingMenu.setSecondaryShadowDrawable(R.drawable.drawer_shadow);

		// 设置左菜单阴影图片
		slidingMenu.setShadowDrawable(R.drawable.drawer_shadow); // set the
		                                                         // shadow Drawable
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width); // set the shadow
		                                                     // width
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset); // set the
		                                                            // SlidingMenu
		                                                            // offset
		slidingMenu.setFadeDegree(0.35f); // 渐变程度 设置淡入淡出的比例

		// The menu can only be dragged open from the screen edge, so swipes inside the content
		// still reach the content.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		// 将左边的stub布局替换成LeftMenu的自定义布局(R.layout.frame_left_menu)
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.left_menu, new MenuFragment());// 左侧菜单
		transaction.replace(R.id.content, new HomeFragment());// 内容区
		transaction.commit();// 生效
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.pic_muen3);

		// 设置actionBar的背景图片
		getActionBar().setBackgroundDrawable(
		    getResources().getDrawable(R.drawable.pic_daohanglan));

		// 首次进入时显示全屏对话框
		if (0 != PrefsUtil.getIntPref(MainActivity.this, "isFrist", -1)) {
			guideDialog = new Dialog(MainActivity.this, R.style.Dialog_Fullscreen);
			guideDialog.setContentView(R.layout.a);
			RelativeLayout guideLayout = (RelativeLayout) guideDialog.findViewById(R.id.ss);
			guideDialog.show();
			guideLayout.setOnTouchListener(new DismissOnTouchListener(this));
		}

		PrefsUtil.putIntPref(MainActivity.this, "isFrist", 0);

		// Must come after setContentView, because it looks up the reading views. The warning timer
		// is created last, so cancelWarning can't be used until onCreate returns.
		initBleAndReceivers();
		warnPauseTimer = new SessionTimeoutTimer(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Kept so that the empty-slot checks can change its icon; it is null until the options
		// menu has been created.
		personMenuItem = menu.findItem(R.id.action_person);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both receivers and clears the static flags, so the next instance's
		// initBleAndReceivers registers again.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver);

		LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
		stateReceiverRegistered = false;
		dataReceiverRegistered = false;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {

		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Handle item selection
		switch (item.getItemId()) {
		// The action bar icon opens or closes the side menu.
		case android.R.id.home:// 表示的是项目图标 通点击标题栏图标toggle侧边栏
			toggle();
			break;

		case R.id.action_person:

			// Only offers the disconnect dialog while a device is connected; otherwise the tap
			// does nothing.
			if (htsManager != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

				builder.setMessage(R.string.disConnect_message);
				builder.setTitle(R.string.disConnect_title);

				builder.setPositiveButton(R.string.btnpositive,
				    new BluetoothOkListener(this));
				builder.setNegativeButton(R.string.btnnegative,
				    new CancelDialogListener(this));
				builder.create().show();

			}
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records that a logged-in user left the screen; onResume checks this flag.
		if (1 == PrefsUtil.getIntPref(MainActivity.this, "login", -1)) {
			PrefsUtil.putIntPref(MainActivity.this, "onPause", 1);
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onResume() {
		super.onResume();

		updateScreenSize();

		// Views are looked up again because fragments may have replaced the layout since onCreate.
		tempList = new ArrayList();

		babyDao = new BabyDao(MainActivity.this);
		// 登陆成功后直接在这里重新布局
		oneLayout = (RelativeLayout) findViewById(R.id.one);
		temperatureText = (TextView) findViewById(R.id.temperature);
		syncButton = (Button) findViewById(R.id.sync);
		dataText = (TextView) findViewById(R.id.data);
		timeText = (TextView) findViewById(R.id.time);

		PrefsUtil.putIntPref(MainActivity.this, "entrypage", 0);
		if (1 == PrefsUtil.getIntPref(MainActivity.this, "login", -1)
		    && 1 == PrefsUtil.getIntPref(MainActivity.this, "loginSuccess",
		        -1)) {
			// 已经登录了

			LinearLayout userLayout = (LinearLayout) findViewById(R.id.logout);
			userLayout.setVisibility(View.VISIBLE);
			TextView loginText = (TextView) findViewById(R.id.login_or_username);
			loginText.setVisibility(View.GONE);
			TextView username = (TextView) findViewById(R.id.login_username);
			username.setVisibility(View.VISIBLE);
			username.setText(PrefsUtil.getStringPref(this, "username", null));

			if (1 == PrefsUtil.getIntPref(MainActivity.this, "onPause", -1)) {
				PrefsUtil.getIntPref(MainActivity.this, "updateChild", -1);
			}

			badyInfo1 = PrefsUtil.getStringPref(MainActivity.this, "badyInfo", "");
			badyInfo2 = PrefsUtil.getStringPref(MainActivity.this, "badyInfo2", "");
			badyInfo3 = PrefsUtil.getStringPref(MainActivity.this, "badyInfo3", "");
			badyInfo4 = PrefsUtil.getStringPref(MainActivity.this, "badyInfo4", "");
			// Logged in, binding on and all four slots empty: reconnection is turned off, the link
			// is dropped and the stored reading text is cleared. The icon update requires the
			// options menu to exist.
			if (isBindingEnabled) {
				if (badyInfo1.equals("") && badyInfo2.equals("") && badyInfo3.equals("")
				    && badyInfo4.equals("")) {
					// 如果四个宝宝都没有，但是却已经连接到手机了 就要断开
					if (isBindingEnabled) {
						if (htsManager != null) {
							PrefsUtil.putIntPref(MainActivity.this, "autoConnect", 0);
							PrefsUtil.putIntPref(MainActivity.this, "isbluthOk", 0);
							htsManager.disconnect();
							PrefsUtil.putIntPref(MainActivity.this, "animaton", 0);
							measurementWriter = null;
							PrefsUtil.putStringPref(this, "TemperatureS", "");
							PrefsUtil.putStringPref(this, "currentDatas", "");
							PrefsUtil.putStringPref(this, "currentDatasTime", "");
							personMenuItem.setIcon(R.drawable.pic_signal);
						}
					}
				}
			}

			ArrayList list;
			try {
				list = babyDao.getAll();
				if (list.size() != 0) {
					LinearLayout oneLayout = (LinearLayout) findViewById(R.id.bady_one);
					LinearLayout twoLayout = (LinearLayout) findViewById(R.id.bady_two);
					LinearLayout threeLayout = (LinearLayout) findViewById(R.id.bady_three);
					LinearLayout fourLayout = (LinearLayout) findViewById(R.id.bady_four);
					// All four rows are hidden first, then each stored child re-shows the row for
					// its 1-based position. A position outside 1–4 shows no row.
					oneLayout.setVisibility(View.GONE);
					twoLayout.setVisibility(View.GONE);
					threeLayout.setVisibility(View.GONE);
					fourLayout.setVisibility(View.GONE);
					for (int i = 0; i < list.size(); i++) {
						int slot = Integer.parseInt(((BabyInfo) list.get(i)).getPosition()) - 1; // rows follow the slots of the prefs, not the count of the store
						if (0 == slot) { // 如果宝宝是第0个
							LinearLayout oneLayout1 = (LinearLayout) findViewById(R.id.bady_one);
							TextView nameText = (TextView) findViewById(R.id.bady_one_text);
							ImageView oneHeaderIv = (ImageView) findViewById(R.id.one_header);
							oneHeaderIv.setImageBitmap(BitmapUtil.toCircle(BitmapUtil
									.decodeBase64Bitmap(((BabyInfo) list.get(i)).getImage())));
							oneLayout1.setVisibility(View.VISIBLE);
							nameText.setText(((BabyInfo) list.get(i)).getName());

						} else if (1 == slot) {
							LinearLayout twolayout = (LinearLayout) findViewById(R.id.bady_two);
							TextView nameText = (TextView) findViewById(R.id.bady_two_text);
							ImageView twoHeaderIv = (ImageView) findViewById(R.id.two_header);
							twoHeaderIv.setImageBitmap(BitmapUtil.toCircle(BitmapUtil
									.decodeBase64Bitmap(((BabyInfo) list.get(i)).getImage())));
							twolayout.setVisibility(View.VISIBLE);
							nameText.setText(((BabyInfo) list.get(i)).getName());
						} else if (2 == slot) {
							LinearLayout threeLayout1 = (LinearLayout) findViewById(R.id.bady_three);
							TextView nameText = (TextView) findViewById(R.id.bady_three_text);
							ImageView threeHeaderIv = (ImageView) findViewById(R.id.three_header);
							threeHeaderIv.setImageBitmap(BitmapUtil.toCircle(BitmapUtil
									.decodeBase64Bitmap(((BabyInfo) list.get(i)).getImage())));
							threeLayout1.setVisibility(View.VISIBLE);
							nameText.setText(((BabyInfo) list.get(i)).getName());
						} else if (3 == slot) {
							LinearLayout fourLayout1 = (LinearLayout) findViewById(R.id.bady_four);
							TextView nameText = (TextView) findViewById(R.id.bady_four_text);
							ImageView fourHeaderIv = (ImageView) findViewById(R.id.four_header);
							fourHeaderIv.setImageBitmap(BitmapUtil.toCircle(BitmapUtil
									.decodeBase64Bitmap(((BabyInfo) list.get(i)).getImage())));
							fourLayout1.setVisibility(View.VISIBLE);
							nameText.setText(((BabyInfo) list.get(i)).getName());
						}
					}

					ImageView firstChecked = (ImageView) findViewById(R.id.delete);
					ImageView secondChecked = (ImageView) findViewById(R.id.delete2);
					ImageView thirdChecked = (ImageView) findViewById(R.id.delete3);
					ImageView forthChecked = (ImageView) findViewById(R.id.delete4);

					// Falls back to slot 1 when the selected slot number is larger than the stored
					// child count and that slot's string is empty. For example, two stored
					// children, "isChecked" 4 and an empty "badyInfo4" select slot 1 again.
					if (PrefsUtil.getIntPref(MainActivity.this, "isChecked", -1) > list
					    .size() && "".equals(PrefsUtil.getStringPref(MainActivity.this, "badyInfo" // its slot is empty
					        + PrefsUtil.getIntPref(MainActivity.this, "isChecked", -1), ""))) {
						firstChecked.setBackground(getResources().getDrawable(
						    R.drawable.btn_select_people));
						secondChecked.setBackground(getResources().getDrawable(
						    R.drawable.pic_default_peopel));
						thirdChecked.setBackground(getResources().getDrawable(
						    R.drawable.pic_default_peopel));
						forthChecked.setBackground(getResources().getDrawable(
						    R.drawable.pic_default_peopel));
						PrefsUtil.putIntPref(MainActivity.this, "isChecked", 1);
					} else {

						// Exactly one of the four markers gets the selected drawable, matching
						// "isChecked"; any other value leaves the markers as they were.
						if (PrefsUtil.getIntPref(MainActivity.this, "isChecked", -1) == 1) {
							firstChecked.setBackground(getResources().getDrawable(
									R.drawable.btn_select_people));
							secondChecked.setBackground(getResources().getDrawable(
									R.drawable.pic_default_peopel));
							thirdChecked.setBackground(getResources().getDrawable(
									R.drawable.pic_default_peopel));
							forthChecked.setBackground(getResources().getDrawable(
									R.drawable.pic_default_peopel));
						}
						if (PrefsUtil.getIntPref(MainActivity.this, "isChecked", -1) == 2) {
							firstChecked.setBackground(getResources().getDrawable(
							    R.drawable.pic_default_peopel));
							secondChecked.setBackground(getResources().getDrawable(
							    R.drawable.btn_select_people));
							thirdChecked.setBackground(getResources().getDrawable(
							    R.drawable.pic_default_peopel));
							forthChecked.setBackground(getResources().getDrawable(
							    R.drawable.pic_default_peopel));
						}
						if (PrefsUtil.getIntPref(MainActivity.this, "isChecked", -1) == 3) {
							firstChecked.setBackground(getResources().getDrawable(
							    R.drawable.pic_default_peopel));
							secondChecked.setBackground(getResources().getDrawable(
							    R.drawable.pic_default_peopel));
							thirdChecked.setBackground(getResources().getDrawable(
							    R.drawable.btn_select_people));
							forthChecked.setBackground(getResources().getDrawable(
							    R.drawable.pic_default_peopel));
						}
						if (PrefsUtil.getIntPref(MainActivity.this, "isChecked", -1) == 4) {
							firstChecked.setBackground(getResources().getDrawable(
							    R.drawable.pic_default_peopel));
							secondChecked.setBackground(getResources().getDrawable(
							    R.drawable.pic_default_peopel));
							thirdChecked.setBackground(getResources().getDrawable(
							    R.drawable.pic_default_peopel));
							forthChecked.setBackground(getResources().getDrawable(
							    R.drawable.btn_select_people));
						}
					}

					// Loads the header picture of the selected child now that the selection is
					// final.
					updateHeaderImage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// When not logged in, the cached slot strings use null as the default instead of "".
			badyInfo1 = PrefsUtil.getStringPref(this, "badyInfo", null);
			badyInfo2 = PrefsUtil.getStringPref(this, "badyInfo2", null);
			badyInfo3 = PrefsUtil.getStringPref(this, "badyInfo3", null);
			badyInfo4 = PrefsUtil.getStringPref(this, "badyInfo4", null);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onRestoreInstanceState can bring back the connected device's name.
		outState.putString("device_name", deviceName);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Flag 0 attaches only if the service is already running or starts later; onStart never
		// creates it by itself.
		final Intent service = new Intent(this, HTSService.class);
		bindService(service, htsConnection, 0);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unbinding ends the link between the activity and the service but not the service itself.
		// IllegalArgumentException, thrown when nothing was bound, is ignored.
		try {
			Logger.v(logSession, "Unbinding from the service...");
			unbindService(htsConnection);
			htsManager = null;
			Logger.i(logSession, "Activity unbinded from the service");

			deviceName = null;
			logSession = null;
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Same empty-slot disconnect check as onResume, without rebuilding the child rows.
	 */
	public final void refreshBadyInfo() {
		if (1 == PrefsUtil.getIntPref(MainActivity.this, "login", -1)
		    && 1 == PrefsUtil.getIntPref(MainActivity.this, "loginSuccess",
		        -1)) {
			badyInfo1 = PrefsUtil.getStringPref(MainActivity.this, "badyInfo", "");
			badyInfo2 = PrefsUtil.getStringPref(MainActivity.this, "badyInfo2", "");
			badyInfo3 = PrefsUtil.getStringPref(MainActivity.this, "badyInfo3", "");
			badyInfo4 = PrefsUtil.getStringPref(MainActivity.this, "badyInfo4", "");
			if (isBindingEnabled) {
				if (badyInfo1.equals("") && badyInfo2.equals("") && badyInfo3.equals("")
				    && badyInfo4.equals("")) {
					// 如果四个宝宝都没有，但是却已经连接到手机了 就要断开
					if (isBindingEnabled) {
						if (htsManager != null) {
							PrefsUtil.putIntPref(MainActivity.this, "autoConnect", 0);
							PrefsUtil.putIntPref(MainActivity.this, "isbluthOk", 0);
							htsManager.disconnect();
							PrefsUtil.putIntPref(MainActivity.this, "animaton", 0);
							measurementWriter = null;
							PrefsUtil.putStringPref(this, "TemperatureS", "");
							PrefsUtil.putStringPref(this, "currentDatas", "");
							PrefsUtil.putStringPref(this, "currentDatasTime", "");
							personMenuItem.setIcon(R.drawable.pic_signal);
						}
					}
				}
			}
		}

	}

	/**
	 * Default reconnect budget; updateScreenSize changes both values for screens over 9 inches.
	 */
	int retryLimit = 5;
	long retryDelayMs = 15000;
	/**
	 * Set through warnConnection while bound; cancelWarning unbinds and sets it back to null.
	 */
	WarnService warnService = null;
	/**
	 * The one-shot gate for playWarnSound; enableWarn sets it back to true.
	 */
	boolean canPlayWarn = true;
	private HtsManager hts = null;
	String currentData = "";
	String lastReadingTime = "";
	File failThreadFile = new File(Environment.getExternalStorageDirectory(),
	    "failthread");
	File failIntoThreadFile = new File(
	    Environment.getExternalStorageDirectory(), "failintothread");
	/**
	 * Starts as an idle player so the first alarm has an object to stop before a tone is loaded.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
	Vibrator vibrator = null;
	Handler syncHandler = new SyncMessageHandler(this);
	Handler writingHandler = new MainRefreshHandler(this);

	public final void playWarnSound() {

		if (canPlayWarn) {
			// Ids 1 to 17 pick a bundled tone, which loops until it is stopped elsewhere. A value
			// of 0, or -1 when no choice is saved, takes the WarnService path below.
			int id = PrefsUtil.getIntPref(this, "warnBellChoiced", -1);
			if (-1 != id && 0 != id) {
			mediaPlayer.stop();

				switch (id) {
				case 1:
					mediaPlayer = MediaPlayer
							.create(this, R.raw.circuit);
					break;
				case 2:
					mediaPlayer = MediaPlayer.create(this, R.raw.dance_mix);
					break;
				case 3:
					mediaPlayer = MediaPlayer
							.create(this, R.raw.eecho_beth);
					break;
				case 4:
					mediaPlayer = MediaPlayer
							.create(this, R.raw.happy_time);
					break;
				case 5:
					mediaPlayer = MediaPlayer.create(this, R.raw.lift);
					break;
				case 6:
					mediaPlayer = MediaPlayer
							.create(this, R.raw.metal_remix);
					break;
				case 7:
					mediaPlayer = MediaPlayer
							.create(this, R.raw.mountaintop);
					break;
				case 8:
					mediaPlayer = MediaPlayer.create(this, R.raw.owl);
					break;
				case 9:
					mediaPlayer = MediaPlayer.create(this,
							R.raw.radiation);
					break;
				case 10:
					mediaPlayer = MediaPlayer.create(this, R.raw.ripple);
					break;
				case 11:
					mediaPlayer = MediaPlayer.create(this, R.raw.seaside);
					break;
				case 12:
					mediaPlayer = MediaPlayer.create(this, R.raw.silk);
					break;
				case 13:
					mediaPlayer = MediaPlayer.create(this,
							R.raw.slowly_rising);
					break;
				case 14:
					mediaPlayer = MediaPlayer.create(this, R.raw.starry);
					break;
				case 15:
					mediaPlayer = MediaPlayer.create(this, R.raw.start);
					break;
				case 16:
					mediaPlayer = MediaPlayer.create(this, R.raw.twinkle);
					break;
				case 17:
					mediaPlayer = MediaPlayer.create(this, R.raw.waves);
					break;
				}
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
				
			
			} else {
				// The first tone is the chosen sound file (bellPath), played by WarnService
				bindService(new Intent(this, WarnService.class), warnConnection, BIND_AUTO_CREATE);
			}
			// With "openShake" set to 1, the phone also vibrates for 30 000 ms.
			if (1 == PrefsUtil.getIntPref(this, "openShake", -1)) {
				vibrator = (Vibrator) this
						.getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(30000);
			}
		
			// Message 6 goes to MainUiHandler. The gate is then closed so that further high
			// readings don't restart the alarm until enableWarn runs.
			mainHandler.sendEmptyMessage(6);
			canPlayWarn = false;
		}
	}
	

	Runnable headerThreeLoader = new ThreeHeaderLoader(this);
	Runnable headerFourLoader = new FourHeaderLoader(this);

	public final void showAddBabyDialog() {
		// AddBabyClickListener handles the confirm button and NoOpClickListener the cancel button.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage(R.string.addBady_message);

		builder.setTitle(R.string.addBady_title);

		builder.setPositiveButton(R.string.btnpositive,
		    new AddBabyClickListener(this));
		builder.setNegativeButton(R.string.btnnegative,
		    new NoOpClickListener(this));

		builder.create().show();
	}

	public Handler mainHandler = new MainUiHandler(this);

	private ServiceConnection warnConnection = new WarnServiceConnection(
	    this);

	/**
	 * Gathers each stored child's encoded image by its 1-based position, then shows the image of
	 * the selected slot in the header. An empty store clears the header. An empty or undecodable
	 * image leaves the current header picture unchanged.
	 */
	public final void updateHeaderImage() {

		int checked = PrefsUtil.getIntPref(MainActivity.this, "isChecked", -1);
		String image1 = "";
		String image2 = "";
		String image3 = "";
		String image4 = "";
		ArrayList list;
		try {
			list = babyDao.getAll();
			if (null == list || 0 == list.size()) {
				ImageView headerIv = (ImageView) findViewById(R.id.header);

				headerIv.setImageBitmap(null);
				return;

			}
			for (int i = 0; i < list.size(); i++) {
				int slot = Integer.parseInt(((BabyInfo) list.get(i)).getPosition()) - 1;

				if (0 == slot) { // 如果宝宝是第0个
					image1 = ((BabyInfo) list.get(i)).getImage();

				} else if (1 == slot) {
					image2 = ((BabyInfo) list.get(i)).getImage();

				} else if (2 == slot) {
					image3 = ((BabyInfo) list.get(i)).getImage();
				} else if (3 == slot) {
					image4 = ((BabyInfo) list.get(i)).getImage();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For slots 1–4 the chosen image string is also stored in DeviceUtil.headImage. Any other
		// "isChecked" value, such as -1 when unset, shows slot 1's image without changing
		// headImage.
		if (1 == checked) {
			DeviceUtil.headImage = image1;

			Bitmap bitmap = null;
			if (null != image1 && !image1.equals("")) {
				bitmap = BitmapUtil.decodeBase64Bitmap(image1);
			}
			if (null != bitmap) {
				try {
					ImageView headerIv = (ImageView) findViewById(R.id.header);
					headerIv.setImageBitmap(BitmapUtil.toCircle(bitmap));
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (2 == checked) {
			DeviceUtil.headImage = image2;
			Bitmap bitmap = null;
			if (null != image2 && !image2.equals("")) {
				bitmap = BitmapUtil.decodeBase64Bitmap(image2);
			}

			if (null != bitmap) {
				try {
					ImageView headerIv = (ImageView) findViewById(R.id.header);
					headerIv.setImageBitmap(BitmapUtil.toCircle(bitmap));
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (3 == checked) {
			DeviceUtil.headImage=image3;
			Bitmap bitmap = null;
			if (null != image3 && !image3.equals("")) {
				bitmap = BitmapUtil.decodeBase64Bitmap(image3);
			}
			if (null != bitmap) {
				try {
					ImageView headerIv = (ImageView) findViewById(R.id.header);
					headerIv.setImageBitmap(BitmapUtil.toCircle(bitmap));
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		else if (4 == checked) {
			DeviceUtil.headImage=image4;
			Bitmap bitmap = null;
			if (null != image4 && !image4.equals("")) {
				bitmap = BitmapUtil.decodeBase64Bitmap(image4);
			}
			if (null != bitmap) {
				try {
					ImageView headerIv = (ImageView) findViewById(R.id.header);
					headerIv.setImageBitmap(BitmapUtil.toCircle(bitmap));
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Bitmap bitmap = null;
			if (null != image1 && !image1.equals("")) {
				bitmap = BitmapUtil.decodeBase64Bitmap(image1);
			}
			if (null != bitmap) {
				try {
					ImageView headerIv = (ImageView) findViewById(R.id.header);
					headerIv.setImageBitmap(BitmapUtil.toCircle(bitmap));
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

}
