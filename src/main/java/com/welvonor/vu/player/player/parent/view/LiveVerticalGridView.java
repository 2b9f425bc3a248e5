/*
 * A leanback vertical list that wraps D-pad down from the last item to the first, and up from the
 * first to the last, while loop is true (the default). It also stores a page number that callers
 * set and read; the class itself never uses it.
 */
package com.welvonor.vu.player.player.parent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

public class LiveVerticalGridView extends VerticalGridView {
	private int page = 0;
	private boolean loop = true;

	public LiveVerticalGridView(Context context) {
		super(context);
	}

	public LiveVerticalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int selected = getSelectedPosition();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// With 10 items and position 9 selected, DOWN jumps to 0 and consumes the key.
					// Otherwise the break hands the event to super.
					if (selected != RecyclerView.NO_POSITION && getAdapter() != null && selected == getAdapter().getItemCount() - 1) {
						if (loop) {
							setSelectedPosition(0);
							return true;
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					if (selected != RecyclerView.NO_POSITION && getAdapter() != null) {
						int totalCount = getAdapter().getItemCount();
						if (selected == 0) {
							if (loop) {
								// With 10 items, UP at position 0 selects 9. The adapter check
								// above guarantees getAdapter is non-null here.
								setSelectedPosition(totalCount - 1);
								return true;
							}
						}
						return false;
					}
					break;
				default:
					break;
			}
		}
		// Key-up events and other keys go straight to the standard grid handling.
		return super.dispatchKeyEvent(event);
	}

	public int getPage() {
		return page;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
