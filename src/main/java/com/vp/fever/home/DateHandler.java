/*
 * On message 0, splits the current date-time string into date and time text and shows both; any
 * other message code is ignored.
 */
package com.vp.fever.home;

import android.os.Handler;
import android.os.Message;

final class DateHandler extends Handler {
	final HomeFragment owner ;
	
	DateHandler(HomeFragment owner){
		this.owner = owner;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String dateTime = HomeFragment.getDateTime();
			
			// Needs at least ten characters: the first ten go to the date, and the remainder,
			// possibly empty, goes to the time.
			owner.dateString = dateTime.substring(0,10);
			owner.timeString = dateTime.substring(10, dateTime.length());
			owner.dateText.setText(owner.dateString);
			owner.timeText.setText(owner.timeString);
			break;
		default:
			break;
		}
	}
}
