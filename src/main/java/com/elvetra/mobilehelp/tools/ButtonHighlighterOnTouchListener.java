package com.elvetra.mobilehelp.tools;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a button while it is pressed. It never consumes the event, so the click still happens.
 */
public class ButtonHighlighterOnTouchListener implements View.OnTouchListener {
	private final View button;

	public ButtonHighlighterOnTouchListener(View button) {
		this.button = button;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			button.setAlpha(0.5f);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			button.setAlpha(1f);
		}
		return false;
	}
}
