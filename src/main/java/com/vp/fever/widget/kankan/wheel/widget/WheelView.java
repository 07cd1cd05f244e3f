/*
 * Draws a vertical picker whose middle band holds the current item, with neighbours drawn above
 * and below from the adapter's text views. Touches feed drag, which adds to a pixel offset and
 * turns each whole item height into a change of index; on release a slow gesture settles at once,
 * a fast one starts a Scroller fling that computeScroll replays through drag until it ends and
 * settles. Each index change goes through setCurrentItem.
 */
package com.vp.fever.widget.kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.vp.fever.widget.kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: shows its visible items around the current one, which sits between two lines;
 * a drag or fling turns it, and each change of the current item tells the listeners.
 */
public class WheelView extends View {
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Scroller scroller;
	private final Paint linePaint = new Paint();
	/**
	 * 40 dp in pixels, e.g. 120 px at density 3; offsets and the measured height are counted in
	 * it.
	 */
	private final int itemHeight;
	private final int minFling;
	private AbstractWheelTextAdapter adapter;
	private View[] items;
	private int visibleItems = 5;
	private int current;
	/** The drag offset in pixels; above 0 the earlier items move towards the middle. */
	private float offset;
	private float lastY;
	/**
	 * Scroller Y at the previous computeScroll, so each frame drags only the change since then.
	 */
	private int lastFlingY;
	private VelocityTracker velocity;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		scroller = new Scroller(context);
		linePaint.setColor(Color.GRAY);
	}

	/** Sets how many items show. */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		items = null;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	/** Makes index the current item; the listeners hear of it only when it changes. */
	public void setCurrentItem(int index) {
		if (index == current) {
			return;
		}
		current = index;
		invalidate();
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		// One slot more than half on each side, so items sliding in at the edges are drawn too: 5
		// visible items give half 3 and 7 slots, covering current-3 to current+3.
		int half = visibleItems / 2 + 1;
		if (items == null || items.length != 2 * half + 1) {
			items = new View[2 * half + 1];
		}
		// Centres the current item's band; the two lines drawn last mark its top and bottom edges.
		int top = (getHeight() - itemHeight) / 2;
		int count = adapter.getItemsCount();
		for (int i = -half; i <= half; i++) {
			int index = current + i;
			if (index < 0 || index >= count) {
				continue;
			}
			View item = adapter.getItem(index, items[i + half], null);
			items[i + half] = item;
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			canvas.translate(0, top + i * itemHeight + offset);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running fling so the finger takes over where the wheel is.
			scroller.forceFinished(true);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			drag(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second; the tracker is recycled here and obtained again on
			// the next touch.
			velocity.computeCurrentVelocity(1000);
			int vy = (int) velocity.getYVelocity();
			velocity.recycle();
			velocity = null;
			if (Math.abs(vy) < minFling) {
				settle();
			} else {
				// The fling starts at Y 0, so lastFlingY starts there too; the wide bounds leave
				// the list ends to drag.
				lastFlingY = 0;
				scroller.fling(0, 0, 0, vy, 0, 0, -1000000, 1000000);
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			drag(scroller.getCurrY() - lastFlingY);
			lastFlingY = scroller.getCurrY();
			if (scroller.isFinished()) {
				settle();
			}
			invalidate();
		}
	}

	/** Moves the items by dy pixels, passing whole items on to the current index, held at the ends. */
	private void drag(float dy) {
		int last = adapter.getItemsCount() - 1;
		offset += dy;
		// Example with itemHeight 120, current 5 and offset 250: (int)(250/120) is 2, target is 3,
		// and offset falls by 2*120 to 10. The cast truncates, so the index moves only after a
		// full item height has passed.
		int target = Math.max(0, Math.min(last, current - (int) (offset / itemHeight)));
		offset -= (current - target) * itemHeight;
		setCurrentItem(target);
		// At the first item a downward pull, and at the last an upward one, is cleared, so the
		// wheel cannot be dragged past its ends.
		if ((target <= 0 && offset > 0) || (target >= last && offset < 0)) {
			offset = 0;
		}
	}

	/** Snaps to the item nearest the middle. */
	private void settle() {
		// Rounds instead of truncating: offset 70 with itemHeight 120 rounds 0.58 to 1 and moves
		// to current-1; the result is clamped to the list.
		int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, current - Math.round(offset / itemHeight)));
		offset = 0;
		// Stopping the scroller keeps computeScroll from dragging again after the snap.
		scroller.forceFinished(true);
		setCurrentItem(target);
		invalidate();
	}
}
