/*
 * A leanback horizontal row that wraps D-pad left and right around its ends while loop is true,
 * which is the default, and consumes that key press. Key-up events, other keys, and presses away
 * from the ends go to the standard handling. It also stores a page number for callers.
 */
package com.welvonor.vu.player.player.parent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

public class LiveHorizontalGridView extends HorizontalGridView {
	/**
	 * The page value is never read or changed inside this class; callers use setPage and getPage.
	 */
	private int page = 0;
	private boolean loop = true;

	public LiveHorizontalGridView(Context context) {
		super(context);
	}

	public LiveHorizontalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The selection is read before the event is handled, so the checks below compare against
		// the position before the key takes effect.
		int selected = getSelectedPosition();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			RecyclerView.Adapter<?> adapter = getAdapter();
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// With 10 items and position 9 selected, RIGHT jumps to 0 and returns true. With
				// NO_POSITION, no adapter, or loop off, the key falls through to super.
				if (selected != RecyclerView.NO_POSITION && adapter != null && selected == adapter.getItemCount() - 1) {
					if (loop) {
						setSelectedPosition(0);
						return true;
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (selected != RecyclerView.NO_POSITION && adapter != null) {
					int itemCount = adapter.getItemCount();
					if (selected == 0) {
						// The itemCount > 0 check avoids selecting -1. With 10 items, LEFT at
						// position 0 jumps to 9.
						if (loop && itemCount > 0) {
							setSelectedPosition(itemCount - 1);
							return true;
						}
					}
				}
			}
		}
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
