/*
 * A spinner that tracks whether its dropdown is open. A click sets the flag, and the window
 * regaining focus after that clears it. isOpened therefore stays true from the click until focus
 * returns to the window.
 */
package com.welvonor.vu.player.player.parent.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {
	/**
	 * The flag is set only by performClick and cleared by clearOpened or by a later focus gain.
	 */
	private boolean opened = false;
	public boolean isOpened() {
		return opened;
	}
	public void clearOpened() {
		opened = false;
	}

	public interface SpinnerEventsListener {

	}

	public CustomSpinner(Context context) {
		super(context);
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus changes while the flag is clear are ignored. Losing focus as the popup appears
		// leaves the flag set.
		if (isOpened()) {
			if (hasFocus) {
				// Spinner is now closed, so clears the flag
				clearOpened();
			}
		}
	}

	public void setSpinnerEventsListener(
			SpinnerEventsListener onSpinnerEventsListener) {
	}

	@Override
	public boolean performClick() {
		// The flag is set before the superclass handles the click.
		opened = true;
		return super.performClick();
	}
}
