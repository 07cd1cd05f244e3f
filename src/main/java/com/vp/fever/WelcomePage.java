/*
 * Launch activity that records the screen size and the sync state, then sends returning users
 * straight to MainActivity or EntryActivity and shows first-run users a swipeable set of welcome
 * images. The images sit in a ViewFlipper; a GestureDetector fed from onTouchEvent turns
 * horizontal flings into page changes, and updateIndicator keeps the dot indicators in step with
 * the page shown. A forward fling on the last page sets "welcome" to 1, so later launches skip the
 * pages. It reads the login flags written by LoginResponseHandler and writes "sync", "g3" and
 * "turntoentry".
 */
package com.vp.fever;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.vp.fever.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomePage extends Activity implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;
    private int[] pageImages = {R.drawable.a_pic_bg, R.drawable.b_pic_bg,
            R.drawable.c_pic_bg, R.drawable.d_pic_bg};

    /**
     * For locales other than CN and TW, onCreate replaces pageImages with these two images.
     */
    private int[] englishPageImages = {R.drawable.a_pic_bg, R.drawable.b_pic_bg};

    /**
     * Holds the four dot ImageViews in page order, so the dot at index i belongs to flipper child
     * i.
     */
    private List indicators = new ArrayList();

    private String paramSeparator = "&";

    private ViewFlipper flipper;
    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    private ImageView indicator4;

    private Bitmap cachedBitmap1 = null;
    private Bitmap cachedBitmap2 = null;
    private Bitmap cachedBitmap3 = null;
    private Bitmap cachedBitmap4 = null;

    /**
     * Disables the dot at position and enables the rest, so the disabled dot marks the current
     * page. With two pages, the third and fourth dots stay enabled.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            if (i == position) {
                ((ImageView) (indicators.get(i))).setEnabled(false);
            } else {
                ((ImageView) (indicators.get(i))).setEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.getWindowManager().getDefaultDisplay();
        // Computes the screen diagonal in inches from the pixel count over the density on each
        // axis: 1080×1920 at 480 dpi gives 2.25 and 4.0 inches, and √21.0625 ≈ 4.59.
        DeviceUtil.screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2)
                + Math.pow(dm.heightPixels / dm.ydpi, 2));

        // "sync" is set to "on" only when both login flags are 1, which LoginResponseHandler sets
        // together; otherwise it is cleared to an empty string.
        if (1 == PrefsUtil.getIntPref(this, "login", -1)
                && 1 == PrefsUtil.getIntPref(this, "loginSuccess", -1)) {
            DeviceUtil.putPref(this, "sync", "on");
        } else {
            DeviceUtil.putPref(this, "sync", "");
        }

        PrefsUtil.putIntPref(this, "g3", 1);

        // "turntoentry" is cleared on every launch and set again only on the paths that open
        // EntryActivity.
        DeviceUtil.putPref(this, "turntoentry", "");
        // Once "welcome" is 1 the pages are skipped: an "entrypage" of 1 leads to EntryActivity,
        // and any other value, including unset (-1), leads to MainActivity.
        if (1 == PrefsUtil.getIntPref(this, "welcome", -1)
                && (PrefsUtil.getIntPref(this, "entrypage", -1) != 1)) {
            Intent intent = new Intent();
            intent.setClass(WelcomePage.this, MainActivity.class);

            startActivity(intent);
            finish();

        } else if (1 == PrefsUtil.getIntPref(this, "welcome", -1)
                && PrefsUtil.getIntPref(this, "entrypage", -1) == 1) {
            DeviceUtil.putPref(this, "turntoentry", "turntoentry");
            Intent intent = new Intent();
            intent.setClass(WelcomePage.this, EntryActivity.class);
            startActivity(intent);
            finish();
        } else {





            String country = getResources().getConfiguration().locale.getCountry();
            // Only the CN and TW country codes get the four-page layout; every other locale uses
            // welcome_english and the two-image array.
            if (country.equals("CN") || country.equals("TW")) {
                setContentView(R.layout.welcome);
            } else {
                setContentView(R.layout.welcome_english);
                pageImages = englishPageImages;
            }

            indicator1 = (ImageView) findViewById(R.id.iv_1);
            indicator2 = (ImageView) findViewById(R.id.iv_2);
            indicator3 = (ImageView) findViewById(R.id.iv_3);
            indicator4 = (ImageView) findViewById(R.id.iv_4);
            indicators.add(indicator1);
            indicators.add(indicator2);
            indicators.add(indicator3);
            indicators.add(indicator4);



            gestureDetector = new GestureDetector(this);

            flipper = (ViewFlipper) findViewById(R.id.viewflipper);


            // One full-size ImageView per image is added, so the flipper's child count equals
            // pageImages.length, which the last-page check in onFling relies on.
            for (int i = 0; i < pageImages.length; i++) {
                ImageView imageView = new ImageView(this);


                imageView.setImageResource(pageImages[i]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                flipper.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }

            (((ImageView) (indicators.get(0)))).setEnabled(false);

        }
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A fling counts only when the finger moves more than 120 px horizontally: a leftward
        // fling (start to the right of the end) goes forward, and a rightward fling goes back.
        if (e1.getX() - e2.getX() > 120) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.w_push_left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.w_push_left_out));
            // A forward fling on the last page leaves the tour: it opens EntryActivity, finishes,
            // stores "welcome" as 1 and removes the page views.
            if (flipper.getChildAt(pageImages.length - 1) == flipper
                    .getCurrentView()) {

                    DeviceUtil.putPref(this, "turntoentry", "turntoentry");
                Intent intent = new Intent();

                intent.setClass(WelcomePage.this, EntryActivity.class);
                startActivity(intent);
                finish();


                PrefsUtil.putIntPref(this, "welcome", 1);


                flipper.removeAllViews();

            } else {
                flipper.showNext();

                updateIndicator(flipper.getDisplayedChild());

            }

        } else if (e1.getX() - e2.getX() < -120) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.w_push_right_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.w_push_right_out));

            // A backward fling on the first page does nothing.
            if (flipper.getChildAt(0) != flipper.getCurrentView()) {
                flipper.showPrevious();

                updateIndicator(flipper.getDisplayedChild());

            }

        }
        // Returns true even when no page changed, so every fling is reported as consumed.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity goes to the GestureDetector, which calls back into onFling;
        // the other gesture callbacks return false or do nothing.
        return gestureDetector.onTouchEvent(event);
    }

}
