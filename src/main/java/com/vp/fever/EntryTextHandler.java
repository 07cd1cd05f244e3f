/*
 * Redraws EntryActivity's skip-login text with one character, at the activity's highlightIndex,
 * coloured light grey; it runs for any message and ignores msg.what.
 */
package com.vp.fever;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

final class EntryTextHandler extends Handler {
	
	final EntryActivity activity;
	EntryTextHandler(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// For these locales the highlighted index is capped at 11
		String localeCountryStr=activity.getResources().getConfiguration().locale.getCountry();
		if(localeCountryStr.equals("CN") || localeCountryStr.equals("TW") || localeCountryStr.equals("HK")){
			// Example: an index of 12 or more becomes 11, so the span covers the twelfth
			// character.
			if(activity.highlightIndex >= 12){
				activity.highlightIndex = 11 ;
			}
		}
		SpannableString  spannableString   =   new SpannableString(activity.getResources().getString(R.string.skip_login));
		ForegroundColorSpan  span   =   new ForegroundColorSpan(Color.LTGRAY);
		// The span covers exactly one character, from highlightIndex up to but not including
		// highlightIndex + 1.
		spannableString.setSpan(span,  activity.highlightIndex,  activity.highlightIndex  +  1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		activity.skipLoginText.setText(spannableString);
	}
}
