package com.vp.fever.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vp.fever.R;
import com.vp.fever.callback.SlipChangeListener;
import com.vp.fever.util.PrefsUtil;
import com.vp.fever.widget.kankan.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> heard = new ArrayList<String>();
	/** A wheel item's height in pixels: 40 dp at the default density. */
	private static final int ITEM = 40;

	/** Drags the view's content from y to y + dy and lets go without a fling. */
	private static void drag(View view, float x, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static void layOut(View content) {
		content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		content.layout(0, 0, 480, content.getMeasuredHeight());
	}

	@Test
	public void wheelTellsEachChangeOnceWithItsIndex() {
		final WheelView wheel = new WheelView(activity);
		wheel.a(new com.vp.fever.widget.kankan.wheel.widget.a.c(activity, new String[] { "a", "b", "c", "d" }));
		wheel.a(new com.vp.fever.widget.kankan.wheel.widget.b() {
			public void a(int newIndex) {
				heard.add("" + newIndex);
				wheel.b(newIndex);
			}
		});
		wheel.b(0);
		wheel.b(2);
		wheel.b(2);
		layOut(wheel);
		drag(wheel, 10, 100, 5 * ITEM); // five items down: held at the first
		drag(wheel, 10, 100, -1.5f * ITEM); // one and a half items up: snaps to the second
		assertEquals("[2, 0, 1]", heard.toString());
	}

	@Test
	public void pickersOkGivesTheValuesTheBabyScreenReads() {
		PrefsUtil.putIntPref(activity, "addItemKey", 4);
		final HeightPickerPopup weight = new HeightPickerPopup(activity, new View.OnClickListener() {
			public void onClick(View v) {
				heard.add(v.getId() == R.id.okbtn ? "ok" : "cancel");
			}
		});
		View content = weight.getContentView();
		layOut(content);
		assertEquals("1.0", weight.getSelectedValue() + "." + weight.getSelectedType());
		View values = content.findViewById(R.id.elements);
		View digits = content.findViewById(R.id.banktype);
		drag(values, 10, values.getHeight() / 2, -2 * ITEM);
		drag(digits, 10, digits.getHeight() / 2, -4 * ITEM);
		content.draw(new Canvas(Bitmap.createBitmap(480, content.getHeight(), Bitmap.Config.ARGB_8888)));
		content.findViewById(R.id.okbtn).performClick();
		assertEquals("3.4", weight.getSelectedValue() + "." + weight.getSelectedType());

		PrefsUtil.putIntPref(activity, "addItemKey", 2);
		BankPickerPopup sex = new BankPickerPopup(activity, null);
		layOut(sex.getContentView());
		View wheel = sex.getContentView().findViewById(R.id.elements);
		assertEquals(activity.getString(R.string.man), sex.getSelectedValue());
		drag(wheel, 10, wheel.getHeight() / 2, -ITEM);
		assertEquals(activity.getString(R.string.women), sex.getSelectedValue());
		assertEquals("[ok]", heard.toString());
	}

	@Test
	public void slipButtonTellsOnlyARealChange() {
		SlipButton slip = new SlipButton(activity);
		slip.setListener("cf", new SlipChangeListener() {
			public void onSlipChanged(String key, boolean on) {
				heard.add(key + on);
			}
		});
		slip.setChecked(true);
		drag(slip, 90, 10, 0); // released on the on half: no change
		drag(slip, 90, 10, 0);
		long t = SystemClock.uptimeMillis();
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 90, 10, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 10, 0));
		assertEquals("[cffalse]", heard.toString());
		assertFalse(slip.on);
		slip.setEnabled(false);
		assertFalse(slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0)));
		assertTrue(heard.size() == 1);
	}

	@Test
	public void confirmDialogCallsBackOnlyOnConfirm() {
		OnConfirmListener listener = new OnConfirmListener() {
			public void onConfirm() {
				heard.add("confirmed");
			}
		};
		ConfirmDialog cancelled = new ConfirmDialog(activity, listener);
		cancelled.show();
		cancelled.findViewById(R.id.cancel_btn).performClick();
		ConfirmDialog confirmed = new ConfirmDialog(activity, listener);
		confirmed.show();
		confirmed.setContent("Give up?");
		confirmed.findViewById(R.id.confirm_btn).performClick();
		assertFalse(cancelled.isShowing() || confirmed.isShowing());
		assertEquals("[confirmed]", heard.toString());
	}
}
