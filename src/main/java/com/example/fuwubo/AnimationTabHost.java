/*
 * Once switched on with setOpenAnimation, each change of tab slides the new tab's content in
 * sideways, from the side of the tab it is moving toward; when off, the tab host behaves as usual.
 */
package com.example.fuwubo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

/**
 * A TabHost whose tab changes can slide in: with setOpenAnimation(true) the new tab's content
 * comes in from the right when moving to a later tab and from the left when moving back. Off by
 * default.
 */
public class AnimationTabHost extends TabHost {

	private boolean openAnimation = false;

	public AnimationTabHost(Context context) {
		super(context);
	}

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenAnimation(boolean open) {
		openAnimation = open;
	}

	@Override
	public void setCurrentTab(int index) {
		// The old tab is read before the change, because after super.setCurrentTab the method
		// already returns the new tab.
		int old = getCurrentTab();
		super.setCurrentTab(index);
		View current = getCurrentView();
		// There is no slide when it is switched off, when there is no content view, on the first
		// selection (old below zero), or when the index is already the current tab.
		if (!openAnimation || current == null || old < 0 || old == getCurrentTab()) {
			return;
		}
		// The start offset is measured in the view's own widths. Going from tab 0 to tab 2 gives
		// 1, so the view starts one width to the right and moves to 0 over 300 ms; going back
		// gives -1.
		float from = getCurrentTab() > old ? 1f : -1f;
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, from,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		in.setDuration(300);
		current.startAnimation(in);
	}
}
