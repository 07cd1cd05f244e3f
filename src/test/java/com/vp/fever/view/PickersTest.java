/*
 * Tests three custom widgets through real touch events and clicks: WheelView's change listener,
 * SlipButton's on/off switch and ConfirmDialog's buttons. Each widget becomes the content view of
 * one plain activity and is laid out. drag feeds it a down, two moves and an up. Every callback
 * appends to the shared list heard, and each test compares that list as a whole.
 */
package com.vp.fever.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.vp.fever.StartTest.shown;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vp.fever.R;
import com.vp.fever.callback.SlipChangeListener;
import com.vp.fever.widget.kankan.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
	/**
	 * JUnit makes a new test object for each test, so every test gets a fresh activity and an
	 * empty heard list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> heard = new ArrayList<String>();
	/** A wheel item's height in pixels: 40 dp at the default density. */
	private static final int ITEM = 40;

	/** Drags the view's content from y to y + dy and lets go without a fling. */
	private static void drag(View view, float x, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		shown(view).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		// Repeating the same position a second later leaves no speed at release, which is what
		// prevents the fling.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Shows the view on the screen at the given size and lays it out. */
	private View show(View view, int width, int height) {
		activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
		return shown(view);
	}

	@Test
	public void wheelTellsEachChangeOnceWithItsIndex() {
		final WheelView wheel = new WheelView(activity);
		wheel.setViewAdapter(new com.vp.fever.widget.kankan.wheel.widget.adapters.ArrayWheelAdapter(activity, new String[] { "a", "b", "c", "d" }));
		wheel.addChangingListener(new com.vp.fever.widget.kankan.wheel.widget.OnWheelChangedListener() {
			public void onChanged(int newIndex) {
				heard.add("" + newIndex);
				// Setting the index the wheel just reported must not report it again.
				wheel.setCurrentItem(newIndex);
			}
		});
		// The wheel is already at 0, so this reports nothing; 2 is reported once, and the repeated
		// 2 not at all.
		wheel.setCurrentItem(0);
		wheel.setCurrentItem(2);
		wheel.setCurrentItem(2);
		show(wheel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		drag(wheel, 10, 100, 5 * ITEM); // five items down: held at the first
		drag(wheel, 10, 100, -1.5f * ITEM); // one and a half items up: snaps to the second
		// 2 comes from the setter, 0 from the drag down that stops at the first item, and 1 from
		// the 1.5-item drag up that snaps to the second.
		assertEquals("[2, 0, 1]", heard.toString());
	}

	/** What the view draws on a 100 x 50 canvas. */
	private static Bitmap drawn(View view) {
		Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void slipButtonTellsOnlyARealChange() {
		SlipButton slip = (SlipButton) show(new SlipButton(activity), 100, 50);
		slip.setListener("cf", new SlipChangeListener() {
			public void onSlipChanged(String key, boolean on) {
				heard.add(key + on);
			}
		});
		// A state set from code is not reported.
		slip.setChecked(true);
		drag(slip, 90, 10, 0); // released on the on half: no change
		drag(slip, 90, 10, 0);
		long t = SystemClock.uptimeMillis();
		shown(slip).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 90, 10, 0));
		// Pressed at x 90 and released at x 20 of the 100-pixel width, so it is let go on the off
		// half; this is the one real change, heard as cffalse.
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 10, 0));
		assertEquals("[cffalse]", heard.toString());
		assertFalse(slip.on);
		// a scrolling parent takes the drag: the thumb goes back to the state, drawn as on a new button
		shown(slip).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 90, 10, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 90, 10, 0));
		assertTrue(drawn(slip).sameAs(drawn(new SlipButton(activity))));
		slip.setEnabled(false);
		// Once disabled, the button does not take the touch, and heard keeps its single entry.
		assertFalse(shown(slip).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0)));
		assertTrue(heard.size() == 1);
	}

	@Test
	public void confirmDialogCallsBackOnlyOnConfirm() {
		OnConfirmListener listener = new OnConfirmListener() {
			public void onConfirm() {
				heard.add("confirmed");
			}
		};
		// Cancel must close its dialog without calling onConfirm; confirm calls it once and closes
		// as well.
		ConfirmDialog cancelled = new ConfirmDialog(activity, listener);
		cancelled.show();
		shown(cancelled.findViewById(R.id.cancel_btn)).performClick();
		ConfirmDialog confirmed = new ConfirmDialog(activity, listener);
		confirmed.show();
		confirmed.setContent("Give up?");
		shown(confirmed.findViewById(R.id.confirm_btn)).performClick();
		assertFalse(cancelled.isShowing() || confirmed.isShowing());
		assertEquals("[confirmed]", heard.toString());
	}
}
