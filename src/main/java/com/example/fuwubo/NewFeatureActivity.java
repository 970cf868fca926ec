/*
 * Drives a ViewFlipper from touch gestures and builds its page dots at runtime. onTouchEvent
 * passes every touch to the GestureDetector, whose listener sends flings to next or previous and
 * taps to enterLogin. Both page moves end in showDots, so the filled dot always follows the
 * displayed child. Moving forward past the last page, by a swipe or a tap, goes to the login
 * screen.
 */
package com.example.fuwubo;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.example.fuwubo.app.BaseApplication;

/**
 * The feature pages shown on the first run (LoadingActivity opens it while pref "isf" is "0").
 * A swipe to the left shows the next page, a swipe to the right the previous one; a row of dots
 * at the bottom marks the page shown. A tap or a swipe to the left on the last page opens
 * LoginFirstActivity and closes this screen.
 */
public class NewFeatureActivity extends BaseActivity {

	private ViewFlipper flipper;
	private LinearLayout dots;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		setContentView(R.layout.new_feature);
		flipper = (ViewFlipper) findViewById(R.id.new_feature_vf);

		// One dot per page, over the bottom of the pages (the layout's root is a FrameLayout).
		dots = new LinearLayout(this);
		// This is 6 dp in pixels, for example 12 px at density 2; each dot gets this padding and
		// the row sits four times this above the bottom.
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		// There is one dot per flipper child, so a page added to the layout gets a dot.
		for (int i = 0; i < flipper.getChildCount(); i++) {
			ImageView dot = new ImageView(this);
			dot.setPadding(pad, pad, pad, pad);
			dots.addView(dot);
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = pad * 4;
		((ViewGroup) flipper.getParent()).addView(dots, lp);
		showDots();

		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true here is needed: otherwise the detector gets no further events of
				// the gesture and neither a fling nor a tap fires.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only mostly sideways flings count: 50 px across and 120 px down is ignored. e1
				// can be null when the down event was not seen.
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				// A finger moving left, so the end x is smaller, goes to the next page.
				if (e2.getX() < e1.getX()) {
					next();
				} else {
					previous();
				}
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (isLastPage()) {
					enterLogin();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private boolean isLastPage() {
		return flipper.getDisplayedChild() == flipper.getChildCount() - 1;
	}

	private void next() {
		// On the last page a left swipe opens login instead of letting showNext wrap round to the
		// first page.
		if (isLastPage()) {
			enterLogin();
			return;
		}
		// The animations are set before every move because the flipper holds one pair for both
		// directions.
		flipper.setInAnimation(this, R.anim.slide_left_in);
		flipper.setOutAnimation(this, R.anim.slide_left_out);
		flipper.showNext();
		showDots();
	}

	private void previous() {
		// On the first page a right swipe does nothing, so showPrevious never wraps round to the
		// last page.
		if (flipper.getDisplayedChild() == 0) {
			return;
		}
		flipper.setInAnimation(this, R.anim.slide_right_in);
		flipper.setOutAnimation(this, R.anim.slide_right_out);
		flipper.showPrevious();
		showDots();
	}

	private void showDots() {
		for (int i = 0; i < dots.getChildCount(); i++) {
			((ImageView) dots.getChildAt(i)).setImageResource(
					i == flipper.getDisplayedChild() ? R.drawable.dot_selected : R.drawable.dot);
		}
	}

	private void enterLogin() {
		// finish removes this screen, so Back from login does not return to the feature pages.
		startActivity(new Intent(this, LoginFirstActivity.class));
		finish();
	}
}
