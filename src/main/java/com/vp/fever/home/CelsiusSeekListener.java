/*
 * Handles the alarm-threshold slider while the Fahrenheit scale is chosen. Each step is 0.1 degree
 * above 96.8. The Fahrenheit reading goes to the fragment's text and currentValue, and the Celsius
 * equivalent is saved as the warning threshold. Message 0 then asks WarningHandler to redraw the
 * text.
 */
package com.vp.fever.home;

import android.widget.SeekBar;

import com.vp.fever.util.PrefsUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

final class CelsiusSeekListener implements
    android.widget.SeekBar.OnSeekBarChangeListener {
    final      WarningFragment      owner;

    CelsiusSeekListener(WarningFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar,
                    int progress, boolean fromUser) {
    	DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH); 
	    df.applyPattern("#0.0");	
        Double value = 96.8+ progress * 0.1;
        String formatted=df.format(value);
        owner. tempText.setText(formatted);
        owner.currentValue = formatted;
        // This is (96.8 + progress*0.1 - 32) * 5/9 in one step; at progress 36 it gives 68.4*5/9 =
        // 38.0, saved as "38.0".
        double celsius=Double.parseDouble(new StringBuilder().append((64.8+progress * 0.1)*5/9).toString());//将华氏度转化为摄氏度
        PrefsUtil.putStringPref(owner.getActivity(), "warnTemperature",
        		df.format(celsius));
        owner.refreshHandler.sendEmptyMessage(0);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
