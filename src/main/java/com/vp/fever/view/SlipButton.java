/*
 * Draws an on/off slide switch from three bitmaps and drives it by touch. A press inside the
 * background starts a drag in which thumbPosition follows the finger, and the on image is shown
 * once the thumb passes half the background's width. Lifting the finger sets on from the half it
 * was released in. The SlipChangeListener given to setListener hears of it, with its key, only
 * when the state flips. setChecked sets the state directly without notifying.
 */
package com.vp.fever.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vp.fever.R;
import com.vp.fever.callback.SlipChangeListener;

public class SlipButton extends View implements View.OnTouchListener {

	private Bitmap onBitmap;

	private Bitmap offBitmap;

	private Bitmap thumbBitmap;

	/**
	 * Thumb-sized rectangles at the two ends of the background; their left edges are where the
	 * thumb rests when off or on.
	 */
	private Rect leftRect;

	private Rect rightRect;

	private boolean enabled = true;

	/**
	 * Set by setChecked(true) and consumed by the next onDraw.
	 */
	public boolean pendingOn = false;

	public boolean on = false;

	private boolean dragging = false;

	public float downX = 0;

	/**
	 * The finger's x while dragging; it also decides which background image is drawn.
	 */
	public float thumbPosition = 0;

	private SlipChangeListener listener;

	private String key;

	private boolean hasListener = false;

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public final void setListener(String key, SlipChangeListener listener) {
		this.key = key;
		this.hasListener = true;
		this.listener = listener;
	}

	public final void setChecked(boolean checked) {
		if (checked == true) {
			pendingOn = true;
			on = true;
			thumbPosition = 80;
		} else {
			pendingOn = false;
			on = false;
			thumbPosition = 0;
		}
	}

	private void init() {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_on2);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_off2);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_white2);
		leftRect = new Rect(0, 0, thumbBitmap.getWidth(),
				thumbBitmap.getHeight());
		rightRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				offBitmap.getWidth(), thumbBitmap.getHeight());
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x = 0;
		// After setChecked(true) the thumb is drawn once at the on position
		if (pendingOn) {
			thumbPosition = 80;
			pendingOn = false;
		}
		if (thumbPosition < onBitmap.getWidth() / 2) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}
		// While dragging, the thumb is centred on the finger: with a 100 px background and a 40 px
		// thumb, a finger at 70 gives x = 50, and a finger at 90 gives 70, which is clamped below
		// to 60.
		if (dragging) {
			if (thumbPosition >= onBitmap.getWidth()) {
				x = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else {
				x = thumbPosition - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (on) {
				x = rightRect.left;
			} else {
				x = leftRect.left;
			}
		}
		// Keeps the thumb inside the background whichever branch set x.
		if (x < 0) {
			x = 0;
		} else if (x > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			x = onBitmap.getWidth() - thumbBitmap.getWidth();
		}
		canvas.drawBitmap(thumbBitmap, x, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (enabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				thumbPosition = event.getX();
				break;
			case MotionEvent.ACTION_DOWN:
				// A press outside the background bitmap is not handled here and starts no drag.
				if (event.getX() > onBitmap.getWidth()
						|| event.getY() > onBitmap.getHeight()) {
					return false;
				}
				dragging = true;
				downX = event.getX();
				thumbPosition = downX;
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				boolean wasOn = on;
				// The release point, not the drag distance, decides the state: with a 100 px
				// background, any release at x 50 or more turns it on.
				if (event.getX() >= (onBitmap.getWidth() / 2)) {
					on = true;
				} else {
					on = false;
				}
				if (hasListener && wasOn != on) {
					listener.onSlipChanged(key, on);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A parent took the gesture: the state stays and the thumb goes back to it.
				dragging = false;
				setChecked(on);
				break;
			}
			// Redraws after every handled event so the thumb follows the finger.
			invalidate();
			return true;
		}
		// While disabled, touches change nothing and are reported unhandled.
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			this.enabled = true;
		} else {
			this.enabled = false;
		}
	}
}
