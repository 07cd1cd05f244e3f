/*
 * Forwards each touch on the attached view to the activity's gestureDetector, whose result tells
 * Android whether the event was consumed.
 */
package com.vp.fever.calendar;

import android.view.MotionEvent;
import android.view.View;

final class CalendarTouchListener implements View.OnTouchListener{

	final CalendarActivity activity;
	
	CalendarTouchListener(final CalendarActivity activity){
		this.activity = activity;
	}
	
	public final boolean onTouch(final View arg0, final MotionEvent event) {
		// 将该View上的触屏事件交给gestureDetector处理
		return this.activity.gestureDetector.onTouchEvent(event);
	}

}
