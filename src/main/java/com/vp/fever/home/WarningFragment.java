/*
 * Builds the temperature-alarm screen: an on/off switch that shows or hides the alarm settings, a
 * second switch saved as "openShake", a ringtone picker and a threshold slider. The threshold is
 * saved in Celsius under "warnTemperature"; when "cf" is 1 the slider, its labels and its listener
 * work in Fahrenheit and convert. onCreateView only finds the views, and onActivityCreated fills
 * them from preferences and attaches listeners, so it must come after. The slider listeners write
 * tempText, currentValue and the preference, and message 0 on refreshHandler copies currentValue
 * back to the text.
 */
package com.vp.fever.home;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vp.fever.R;
import com.vp.fever.callback.SlipChangeListener;
import com.vp.fever.media.BellPlayer;
import com.vp.fever.util.PrefsUtil;
import com.vp.fever.view.SlipButton;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public final class WarningFragment extends Fragment implements View.OnClickListener, SlipChangeListener{

	private SeekBar tempSeekBar;
	/**
	 * Package-visible, like currentValue and refreshHandler, so the slider listeners and
	 * WarningHandler can reach it.
	 */
	TextView tempText;
	private TextView minText;
	private TextView minUnitText;
	private TextView maxText;
	private TextView maxUnitText;
	TextView bellNameText;
	private TextView unitText;
	private SlipButton warnSwitch;
	private LinearLayout warnLayout;
	private SlipButton shakeSwitch;
	private LinearLayout bellLayout;
	BellPlayer bellPlayer;
	
	/**
	 * Last slider reading as displayed, in the scale the slider uses.
	 */
	String currentValue = "";
	MediaPlayer player = new MediaPlayer();
	String sdcardPath = "/sdcard/";
	/**
	 * Bound to the thread that constructs the fragment, so slider updates reach tempText through
	 * it on that thread.
	 */
	Handler refreshHandler = new WarningHandler(this);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		Locale locale = getResources().getConfiguration().locale;
		String country = locale.getCountry(); 
		View rootView;
		
		// Only the country code RU picks a separate layout.
		if(country.equals("RU")) {
			rootView = inflater.inflate(R.layout.fragment_warning_ru, container, false);
		} else {
			rootView = inflater.inflate(R.layout.fragment_warning, container, false);
		}
		
		tempSeekBar = (SeekBar) rootView.findViewById(R.id.wendu_seelBar);
		tempText = (TextView) rootView.findViewById(R.id.set_wendu);
		unitText = (TextView) rootView.findViewById(R.id.c_or_f);
		minText = (TextView) rootView.findViewById(R.id.cf_min);
		minUnitText = (TextView) rootView.findViewById(R.id.c_or_f_min);
		maxText = (TextView) rootView.findViewById(R.id.cf_max);
		maxUnitText = (TextView) rootView.findViewById(R.id.c_or_f_max);
		bellNameText = (TextView) rootView.findViewById(R.id.bell_name);
		warnSwitch = (SlipButton) rootView.findViewById(R.id.slipButton);
		shakeSwitch = (SlipButton) rootView.findViewById(R.id.shake);
		warnLayout = (LinearLayout) rootView.findViewById(R.id.warn_layout);
		bellLayout = (LinearLayout) rootView.findViewById(R.id.lingsheng);
		return rootView;
	}
	
	@Override
	public final void onSlipChanged(String tag, boolean isChange) {
		// Turning either switch on shows the alarm settings, but only the "the one" switch hides
		// them when turned off. When turned on, any tag but "shake button" writes "offWarn". When
		// turned off, any tag but "the one" writes "openShake".
		if(isChange) {
			warnLayout.setVisibility(View.VISIBLE);
			if(tag.equals("shake button")) {
				PrefsUtil.putIntPref(getActivity(), "openShake",
						1);
			} else {
				PrefsUtil.putIntPref(getActivity(), "offWarn",
						1);
			}
		} else {
			if(tag.equals("the one")) {
				warnLayout.setVisibility(View.GONE);
				PrefsUtil.putIntPref(getActivity(), "offWarn",
						0);
			} else {
				PrefsUtil.putIntPref(getActivity(), "openShake",
						0);
			}
		}
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Index of the chosen tone, in the picker's list order; unset (-1) shows the first tone,
		// and a value outside 0 to 17 leaves the layout's text.
		switch(PrefsUtil.getIntPref(getActivity(), "SingleChoice", -1)) {
		case -1:
		case 0:
			bellNameText.setText(getString(R.string.musicone));
			break;
		case 1:
			bellNameText.setText(getString(R.string.musictwo));
			break;	
		case 2:
			bellNameText.setText(getString(R.string.musicthree));
			break;
		case 3:
			bellNameText.setText(getString(R.string.musicfour));
			break;
		case 4:
			bellNameText.setText(getString(R.string.musicfive));
			break;
		case 5:
			bellNameText.setText(getString(R.string.musicsix));
			break;
		case 6:
			bellNameText.setText(getString(R.string.musicseven));
			break;
		case 7:
			bellNameText.setText(getString(R.string.musiceight));
			break;
		case 8:
			bellNameText.setText(getString(R.string.musicnine));
			break;
		case 9:
			bellNameText.setText(getString(R.string.musicten));
			break;
		case 10:
			bellNameText.setText(getString(R.string.musiceleven));
			break;	
		case 11:
			bellNameText.setText(getString(R.string.musictwelve));
			break;
		case 12:
			bellNameText.setText(getString(R.string.musicthirteen));
			break;
		case 13:
			bellNameText.setText(getString(R.string.musicfourteen));
			break;
		case 14:
			bellNameText.setText(getString(R.string.musicfifteen));
			break;
		case 15:
			bellNameText.setText(getString(R.string.musicsixteen));
			break;
		case 16:
			bellNameText.setText(getString(R.string.musicseventeen));
			break;
		case 17:
			bellNameText.setText(getString(R.string.musiceighteen));
			break;
		}
		
		// A saved 1 under "offWarn" means the alarm is on; unset or 0 hides its settings.
		if(1==PrefsUtil.getIntPref(getActivity(), "offWarn", -1)) {
			warnLayout.setVisibility(View.VISIBLE);
		} else {
			warnLayout.setVisibility(View.GONE);
		}
			
		// These tags must match the ones onSlipChanged tests.
		warnSwitch.setListener("the one", this);
		if(1==PrefsUtil.getIntPref(getActivity(), "offWarn", -1)) {
			warnSwitch.setChecked(true);
		} else {
			warnSwitch.setChecked(false);
		}
		
		shakeSwitch.setListener("shake button", this);
		if(1==PrefsUtil.getIntPref(getActivity(), "openShake", -1)) {
			shakeSwitch.setChecked(true);
		} else {
			shakeSwitch.setChecked(false);
		}

		// A "cf" value of 1 selects Fahrenheit: 126 steps of 0.1 run from 96.8 to 109.4, or with
		// KR 1152 steps up to 212.
		if(1==PrefsUtil.getIntPref(getActivity(), "cf", -1)) {
			unitText.setText(getResources().getString(R.string.huashidu));
			minText.setText("96.8");
			minUnitText.setText(getResources().getString(R.string.huashidu));
			maxText.setText("109.4");
			maxUnitText.setText(getResources().getString(R.string.huashidu));
			tempSeekBar.setMax(126);
			Locale locale = getResources().getConfiguration().locale;
			String country = locale.getCountry(); 
			if(country.equals("KR")) {
				maxText.setText("212");
				tempSeekBar.setMax(1152);
			}
			// The listener is attached before setProgress below, so a progress change there also
			// reaches it. That rewrites the text and the saved value in the listener's own format.
			tempSeekBar.setOnSeekBarChangeListener(new CelsiusSeekListener(WarningFragment.this));
			
			if(PrefsUtil.getStringPref(getActivity(), "warnTemperature",	
					null)==null) {
				// First run: 100.4 matches the 38 Celsius saved, at step 36.
				tempText.setText("100.4");
				tempSeekBar.setProgress(36);
				PrefsUtil.putStringPref(getActivity(), "warnTemperature",	
						"38");
			} else {
				// The stored value is Celsius; 38 becomes 38*9/5+32 = 100.4.
				double toF = Double.parseDouble(PrefsUtil.getStringPref(getActivity(), "warnTemperature",	
						null));
				
				  toF=Double.parseDouble(new StringBuilder().append(toF * 9.0 / 5.0 + 32.0).toString());
				
				//保留一位小数
				DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH); 
			    df.applyPattern("#0.0");					
				tempText.setText(df.format(toF));
				// One step per 0.1 above 96.8, so 100.4 lands on step 36; rounded to the nearest
				// step, as the division is a hair off the whole step.
				tempSeekBar.setProgress((int) Math.round((toF - 96.8) / 0.1));
			}
		} else {
			// Celsius: (43-36)*10 = 70 steps of 0.1 from 36 to 43, or 640 steps up to 100 with KR.
			unitText.setText(getResources().getString(R.string.sheshidu));
			minText.setText("36");
			minUnitText.setText(getResources().getString(R.string.sheshidu));
			maxText.setText("43");
			maxUnitText.setText(getResources().getString(R.string.sheshidu));
			tempSeekBar.setMax((43-36)*10);
			tempSeekBar.setMinimumWidth(36);
			Locale locale = getResources().getConfiguration().locale;
			String country = locale.getCountry(); 
			if(country.equals("KR")) {
				maxText.setText("100");
				tempSeekBar.setMax(640);
			}
			tempSeekBar.setOnSeekBarChangeListener(new FahrenheitSeekListener(WarningFragment.this));
			if(null == PrefsUtil.getStringPref(getActivity(), "warnTemperature", null)) {
				// First run: 38 is step 20, since (38-36)/0.1 = 20.
				tempText.setText("38");
				tempSeekBar.setProgress(20);
				PrefsUtil.putStringPref(getActivity(), "warnTemperature",	
						"38");
			} else {
				// A saved value below the slider's minimum of 36 is shown as 36.0 at step 0.
				if(Double.parseDouble(PrefsUtil.getStringPref(getActivity(), "warnTemperature",	
						null)) < 36d) {
					tempText.setText("36.0");
					tempSeekBar.setProgress(0);
				} else {
					tempText.setText(PrefsUtil.getStringPref(getActivity(), "warnTemperature",	
							null));
					
					String stored = PrefsUtil.getStringPref(getActivity(), "warnTemperature",	
							null);
					double celsius = Double.parseDouble(stored);
					// Rounded to the nearest step, as in the Fahrenheit case; 38.5 gives step 25.
					tempSeekBar.setProgress((int) Math.round((celsius - 36) / 0.1));
				}
			}
		}
		 bellLayout.setOnClickListener(this);
		 // A new BellPlayer is built and initialised on each onActivityCreated.
		 bellPlayer = new BellPlayer(getActivity());
		 bellPlayer.init();
	}

	@Override
	public final void onResume() {
		super.onResume();
		String bellName=PrefsUtil.getStringPref(getActivity(), "bellName", null);
		// The sound file is the first tone's: its name shows while that tone is the chosen one.
		if(bellName!=null&&!bellName.equals("")&&PrefsUtil.getIntPref(getActivity(), "warnBellChoiced", -1)<=0){
			// Expects a "." in the stored name and shows the part before the first one, so
			// "bell.mp3" gives "bell".
			bellNameText.setText(bellName.subSequence(0, bellName.indexOf(".")));
		}
		
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
		case R.id.lingsheng:
			// Unset counts as the first tone, so the dialog always has one marked.
			int checkedItem = PrefsUtil.getIntPref(getActivity(), "SingleChoice", -1);
			if(checkedItem == -1){
				checkedItem = 0;
			}
				
			// The 18 names follow the same order as the switch in onActivityCreated, so an index
			// saved under "SingleChoice" names the same tone in both. Choosing, the button and
			// cancelling go to listener classes built with this fragment.
			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.musicring)
			.setSingleChoiceItems(new String[]{getString(R.string.musicone), getString(R.string.musictwo),
					getString(R.string.musicthree),getString(R.string.musicfour),getString(R.string.musicfive),
					getString(R.string.musicsix),getString(R.string.musicseven),getString(R.string.musiceight),
					getString(R.string.musicnine),getString(R.string.musicten),getString(R.string.musiceleven),
					getString(R.string.musictwelve),getString(R.string.musicthirteen),getString(R.string.musicfourteen),
					getString(R.string.musicfifteen),getString(R.string.musicsixteen),getString(R.string.musicseventeen),
					getString(R.string.musiceighteen)}, checkedItem, new MusicChoiceListener(WarningFragment.this))
					.setNegativeButton(R.string.btnpositive, new MusicLabelListener(this))
					.setOnCancelListener(new PlayerCancelListener(WarningFragment.this))
					.show();
			
			break;
		}
	}
}
