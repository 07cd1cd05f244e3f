package com.vp.fever.home;

import android.widget.SeekBar;

import com.vp.fever.util.PrefsUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Attached in the Celsius branch. It shows and stores 36 + progress*0.1 with one decimal, so step
 * 20 gives "38.0".
 */
final class FahrenheitSeekListener implements
    android.widget.SeekBar.OnSeekBarChangeListener {
    final      WarningFragment      owner;

    FahrenheitSeekListener(WarningFragment t) {
        super();
        owner = t;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar,
                    int progress, boolean fromUser) {
    	// The English format keeps ".", so Double.parseDouble can read the stored value back.
    	DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH); 
	    df.applyPattern("#0.0");	
        String ddd=df.format(36+progress * 0.1);
        owner.tempText.setText(ddd);
        owner.currentValue = ddd;
        PrefsUtil.putStringPref(owner.getActivity(), "warnTemperature",
        		ddd);
        owner.refreshHandler.sendEmptyMessage(0);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
