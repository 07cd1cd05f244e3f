/*
 * Builds the home screen from fragment_home and wires its buttons to listener classes. onAttach
 * must store the host MainActivity before onResume uses it. On creation the last temperature, date
 * and time are restored from prefs. Each resume hands the screen back to MainActivity and, when
 * logged in, loads the selected baby's avatar on a worker thread. That avatar is loaded by a
 * ContentLoader for the slot and shown round by showAvatar after AvatarLoader posts back to
 * dateHandler.
 */
package com.vp.fever.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vp.fever.DeviceUtil;
import com.vp.fever.MainActivity;
import com.vp.fever.R;
import com.vp.fever.util.BitmapUtil;
import com.vp.fever.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页：温度、日期、时间、宝宝头像，连接体温计、同步、添加宝宝、查看曲线
 */
public final class HomeFragment extends Fragment {
	/**
	 * Set in onAttach; used on every resume.
	 */
	MainActivity mainActivity;
	Button syncButton;
	TextView temperatureText;
	TextView dateText;
	TextView timeText;
	String dateString;
	String timeString;
	ProgressDialog progressDialog;
	/**
	 * The stored '&'-separated info of slots 1 to 4, refreshed on each loadAvatar.
	 */
	String avatarInfo1, avatarInfo2, avatarInfo3, avatarInfo4;
	/**
	 * The loaded avatars by slot; showAvatar reads the one of the selected slot and skips nulls.
	 */
	Bitmap avatar1, avatar2, avatar3, avatar4;
	ImageView headerImage;
	private SurfaceView playerSurface;
	/**
	 * Also the handler AvatarLoader posts to, so showAvatar runs on this handler's thread.
	 */
	Handler dateHandler = new DateHandler(this);
	Handler progressHandler = new ProgressHandler(this);

	/** 当前日期时间，前十位为日期 */
	static String getDateTime() {
		// Gives 16 characters, the first ten in "yyyy/MM/dd"; a new formatter per call shares no
		// state between threads.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, or this cast throws ClassCastException.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		syncButton = (Button) view.findViewById(R.id.sync);
		temperatureText = (TextView) view.findViewById(R.id.temperature);
		dateText = (TextView) view.findViewById(R.id.data);
		timeText = (TextView) view.findViewById(R.id.time);
		headerImage = (ImageView) view.findViewById(R.id.header);
		playerSurface = (SurfaceView) view.findViewById(R.id.player);
		playerSurface.getHolder().addCallback(new PlayerSurfaceCallback(this));
		syncButton.setOnClickListener(new SyncClickListener(this));
		view.findViewById(R.id.one).setOnClickListener(new HomeChildClickListener(this));
		view.findViewById(R.id.add_bady).setOnClickListener(new AddBabyClickListener(this));
		view.findViewById(R.id.curve).setOnClickListener(new CurveClickListener(this));
		// The button shows the synced look only when the "sync" pref is exactly "on".
		if ("on".equals(DeviceUtil.getPref(getActivity(), "sync"))) {
			syncButton.setBackgroundResource(R.drawable.shape_sync_button_ok);
		}
		// 重新创建时恢复上次显示的温度、日期和时间
		String temperature = PrefsUtil.getStringPref(getActivity(), "TemperatureS", "");
		// Without a saved temperature, all three texts stay as the layout sets them.
		if (temperature != null && !temperature.equals("")) {
			temperatureText.setText(temperature);
			dateText.setText(PrefsUtil.getStringPref(getActivity(), "currentDatas", ""));
			timeText.setText(PrefsUtil.getStringPref(getActivity(), "currentDatasTime", ""));
			// Only when a temperature was saved but no date was.
			if (dateText.getText().length() == 0) {
				dateHandler.sendEmptyMessage(0);
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 主界面的温度、日期、时间指向本页的控件
		mainActivity.initBleAndReceivers();
		mainActivity.updateHeaderImage();
		// The "animaton" pref must be exactly 1; absent, it defaults to 0.
		if (1 == PrefsUtil.getIntPref(getActivity(), "animaton", 0)) {
			mainActivity.startBreatheAnimation(); // 仍连着体温计：呼吸圈继续
		}
		// Both prefs default to -1, so the avatar loads only when both are stored as 1.
		if (1 == PrefsUtil.getIntPref(getActivity(), "login", -1)
				&& 1 == PrefsUtil.getIntPref(getActivity(), "loginSuccess", -1)) {
			loadAvatar();
		}
	}

	/** 后台取所选宝宝的头像 */
	private void loadAvatar() {
		// Slot 1's key has no number; slots 2 to 4 add theirs.
		avatarInfo1 = PrefsUtil.getStringPref(getActivity(), "badyInfo", "");
		avatarInfo2 = PrefsUtil.getStringPref(getActivity(), "badyInfo2", "");
		avatarInfo3 = PrefsUtil.getStringPref(getActivity(), "badyInfo3", "");
		avatarInfo4 = PrefsUtil.getStringPref(getActivity(), "badyInfo4", "");
		int checked = PrefsUtil.getIntPref(getActivity(), "isChecked", -1);
		String[] infos = { avatarInfo1, avatarInfo2, avatarInfo3, avatarInfo4 };
		// Returns when no slot is selected (default -1), the slot is out of range, or its info has
		// fewer than 8 '&' fields, for example "a&b" with 2.
		if (checked < 1 || checked > 4 || infos[checked - 1] == null
				|| infos[checked - 1].split("&").length < 8) {
			return;
		}
		// The range check above leaves 4 as the only value for the last branch.
		Runnable loader = checked == 1 ? new ContentLoaderOne(this) : checked == 2 ? new ContentLoaderTwo(this)
				: checked == 3 ? new ContentLoaderThree(this) : new ContentLoaderFour(this);
		// Every qualifying resume starts a new thread.
		new Thread(new AvatarLoader(this, loader, checked)).start();
	}

	/** 显示取到的头像（主线程） */
	void showAvatar(int checked) {
		Bitmap[] avatars = { avatar1, avatar2, avatar3, avatar4 };
		// isAdded skips the update once the fragment has left its activity before the post
		// arrives.
		if (avatars[checked - 1] != null && isAdded()) {
			headerImage.setImageBitmap(BitmapUtil.toCircle(avatars[checked - 1]));
		}
	}

	/** 播放区域可用后画上底色 */
	void prepareSurface() {
		// lockCanvas gives null while the surface is not ready, and then nothing is drawn.
		Canvas canvas = playerSurface.getHolder().lockCanvas();
		if (canvas != null) {
			canvas.drawColor(getResources().getColor(R.color.home_player));
			// Posting releases the lock and shows the colour; skipping it would leave the surface
			// locked.
			playerSurface.getHolder().unlockCanvasAndPost(canvas);
		}
	}
}
