/*
 * Builds the settings screen: a country-chosen layout, rows that open other screens or the app
 * store, and two switches saved as the "cf" and "g3" preferences. It also holds the update
 * download step. When UpdateHandler gets message 1 it shows a dialog, and the dialog's confirm
 * button starts a thread that calls downloadUpdate. That method prepares a target file in a "gwsc"
 * folder, asks the server for the size, and hands URL, size and file path to UpdateService.
 * downloadPath is static, so every instance shares it, and it must be set before the download
 * starts.
 */
package com.vp.fever.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vp.fever.ContactActivity;
import com.vp.fever.DeclareActivty;
import com.vp.fever.DeviceUtil;
import com.vp.fever.R;
import com.vp.fever.ResetPassActivity;
import com.vp.fever.TeamOfServiceActivity;
import com.vp.fever.UpdataActivity;
import com.vp.fever.callback.SlipChangeListener;
import com.vp.fever.help.HelpActivity;
import com.vp.fever.service.UpdateService;
import com.vp.fever.util.PrefsUtil;
import com.vp.fever.view.SlipButton;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class SettingFragment extends Fragment implements View.OnClickListener,SlipChangeListener{
	private LinearLayout helpLayout;
	private LinearLayout resetPassLayout;
	private LinearLayout contactLayout;
	private LinearLayout scoreLayout;
	private LinearLayout updateLayout;
	private LinearLayout declareLayout;
	private SlipButton cfSlipButton;
	private SlipButton g3SlipButton;
	private TextView batteryText;
	
	private Handler mainHandler = new Handler();
	/**
	 * Created on the thread that builds the fragment, so a download failing on a worker thread
	 * still shows its toast there; the message code is ignored.
	 */
	private Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(getActivity(), R.string.download_error, Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Static and shared; the downloaded file is named after its part following the last "/".
	 */
	public static String downloadPath = "";
	private Handler updateHandler = new UpdateHandler(SettingFragment.this);

	/**
	 * Empties the folder and creates in it a file named after the last segment of downloadPath, so
	 * a path ending in "/app.apk" gives tempDir/app.apk. File.delete fails on a non-empty
	 * subfolder, so such a subfolder stays. If mkdir fails, the folder itself is returned; it does
	 * not exist, and the caller rejects it.
	 */
	private static File ensureTargetFile(File tempDir) throws IOException {
		File tempFile = tempDir;
		if (!tempFile.isDirectory()) {
			tempFile.mkdir();
		}
		if (tempFile.exists()) {
			File[] files = tempFile.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
			// With no "/" in the path, lastIndexOf gives -1 and the whole path becomes the name.
			String fileName = downloadPath.substring(downloadPath.lastIndexOf("/") + 1);
			tempFile = new File(tempFile, fileName);
			tempFile.createNewFile();
		}
		return tempFile;
	}

	/**
	 * Started from the update dialog it runs on a worker thread, which the network connection
	 * below needs.
	 */
	public final void downloadUpdate() {
		if (downloadPath != null) {
			try {
				File tempFile = null;
				String sdStatus = Environment.getExternalStorageState();
				// Falls back to the app's private files folder when external storage is not
				// mounted.
				if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
					tempFile = ensureTargetFile(new File(getActivity().getFilesDir(), "gwsc"));
				} else {
					tempFile = ensureTargetFile(new File(Environment.getExternalStorageDirectory(), "gwsc"));
				}
				// ensureTargetFile returns a missing path when the folder could not be made; that
				// counts as a failure.
				if (tempFile == null || !tempFile.exists()) {
					errorHandler.sendEmptyMessage(102);
					return;
				}
				// An empty or malformed downloadPath throws MalformedURLException here, which is
				// an IOException, so it ends in the same error toast.
				URL url = new URL(downloadPath);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				Intent mIntent = new Intent(getActivity(),
						UpdateService.class);
				// The connection is opened only to read the size; getContentLength gives -1 when
				// the server sends no length.
				mIntent.putExtra("updateTotalSize", conn.getContentLength());
				conn.disconnect();
				mIntent.putExtra("downloadPath", downloadPath);
				mIntent.putExtra("tempFilePath", tempFile.getAbsolutePath());
				getActivity().startService(mIntent);
			} catch (IOException e) {
				e.printStackTrace();
				errorHandler.sendEmptyMessage(102);
			}
		} else {
			Toast.makeText(getActivity(),
					R.string.download_error, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The country code, not the language, picks one of three layouts.
		Locale locale = getResources().getConfiguration().locale;
		String country = locale.getCountry(); 
		View rootView;
		if(country.equals("KR")) {
			// 使用韩语布局
			rootView = inflater.inflate(R.layout.fragment_setting_kr, container, false);
		} else if(country.equals("RU")) {
			// 使用俄语布局
			rootView = inflater.inflate(R.layout.fragment_setting_ru, container, false);
		} else {
			rootView = inflater.inflate(R.layout.fragment_setting, container, false);
		}
		resetPassLayout = (LinearLayout) rootView.findViewById(R.id.reset_pass);
		helpLayout = (LinearLayout) rootView.findViewById(R.id.help);
		contactLayout = (LinearLayout) rootView.findViewById(R.id.Contact_us);
		scoreLayout = (LinearLayout) rootView.findViewById(R.id.socre);
		updateLayout = (LinearLayout) rootView.findViewById(R.id.updata);
		declareLayout = (LinearLayout) rootView.findViewById(R.id.declare);
		cfSlipButton = (SlipButton) rootView.findViewById(R.id.cf_slipButton);
		g3SlipButton = (SlipButton) rootView.findViewById(R.id.g3_slipButton);
		batteryText = (TextView) rootView.findViewById(R.id.battery_num);
		
		// 只有大陆、台湾、香港才有免责声明
		if(country.equals("CN") || country.equals("TW") || country.equals("HK")) {
		} else {
			// INVISIBLE keeps the row's space in the layout, while GONE below removes it.
			declareLayout.setVisibility(View.INVISIBLE);
		}
		
		//只有俄语不带这一项
		if(country.equals("RU")) {
			contactLayout.setVisibility(View.GONE);
		}
		
		return rootView;
	}

	@Override
	public final void onSlipChanged(String tag, boolean isChange) {
		// Both branches store 1 or 0 under the switch's preference. For "cf" they also set
		// DeviceUtil.cachedLevel to 1, whichever way the switch turned. Any tag other than "cf" is
		// saved as "g3".
		if(isChange) {
			if(tag.equals("cf")) {
				PrefsUtil.putIntPref(getActivity(), "cf",
						1);
				DeviceUtil.cachedLevel = 1;
			} else {
				PrefsUtil.putIntPref(getActivity(), "g3",
						1);
			}
		} else {
			if(tag.equals("cf")) {
				PrefsUtil.putIntPref(getActivity(), "cf",
						0);
				DeviceUtil.cachedLevel = 1;
			} else {
				PrefsUtil.putIntPref(getActivity(), "g3",
						0);
			}
		}
	}


	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The battery text keeps its layout value until a "BatteryValue" has been saved.
		if(PrefsUtil.getStringPref(getActivity(), "BatteryValue",	
				null)!=null) {
			batteryText.setText(PrefsUtil.getStringPref(getActivity(), "BatteryValue",	
					null));
		}
		helpLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		resetPassLayout.setOnClickListener(this);
		scoreLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		declareLayout.setOnClickListener(this);
		// These tags are what onSlipChanged tests.
		cfSlipButton.setListener("cf", this);
		g3SlipButton.setListener("g3", this);
		// Default -1 means a never-saved switch starts off.
		if(1==PrefsUtil.getIntPref(getActivity(), "cf", -1)) {
			cfSlipButton.setChecked(true);
		} else {
			cfSlipButton.setChecked(false);
		}
		
		if(1==PrefsUtil.getIntPref(getActivity(), "g3", -1)) {
			g3SlipButton.setChecked(true);
		} else {
			g3SlipButton.setChecked(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()) {
		case R.id.reset_pass:
			intent.setClass(getActivity(), ResetPassActivity.class);
			startActivity(intent);
			break;
		case R.id.help:
			intent.setClass(getActivity(), HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.Contact_us:
			intent.setClass(getActivity(), ContactActivity.class);
			startActivity(intent);
			break;
		case R.id.socre:
			// Without an app that handles market: links startActivity throws, and a short toast is
			// shown instead.
			Uri uri = Uri.parse("market://details?id=春雨医生");
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent2);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(), R.string.no_market, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.updata:
			intent.setClass(getActivity(), UpdataActivity.class);
			startActivity(intent);
			break;
		case R.id.declare:
			intent.setClass(getActivity(), DeclareActivty.class);
			startActivity(intent);
			break;
		}
	}
}
