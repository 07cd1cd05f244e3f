/*
 * Handles the alarm-threshold slider while the Celsius scale is chosen: each step adds 0.1 to 36,
 * so progress 20 gives "38.0". The formatted value is shown, kept as currentValue and saved
 * unchanged as the threshold, then message 0 asks WarningHandler to redraw the text.
 */
package com.vp.fever.home;

import android.widget.SeekBar;

import com.vp.fever.util.PrefsUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

final class FahrenheitSeekListener implements
    android.widget.SeekBar.OnSeekBarChangeListener {
    final      WarningFragment      owner;

    FahrenheitSeekListener(WarningFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar,
                    int progress, boolean fromUser) {
    	// The English locale keeps a dot as the decimal mark, so the saved string can be read back
    	// by Double.parseDouble.
    	DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH); 
	    df.applyPattern("#0.0");	
        String formatted=df.format(36+progress * 0.1);
        owner.tempText.setText(formatted);
        owner.currentValue = formatted;
        PrefsUtil.putStringPref(owner.getActivity(), "warnTemperature",
        		formatted);
        owner.refreshHandler.sendEmptyMessage(0);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
