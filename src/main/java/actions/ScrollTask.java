/*
 * Runnable that casts its stored activity to StalkerHomeActivity and calls that class's static
 * scrollActivityToTop; a holder of any other type fails that cast with a ClassCastException when
 * run.
 */
package actions;

import com.welvonor.vu.player.player.stalker.activities.StalkerHomeActivity;

/**
 * Posted to the home scroll view: scrolls the screen back to the top. Kind 2 (StalkerHomeActivity)
 * is the only kind used.
 */
public final class ScrollTask implements Runnable {
    public final Object activity;
    public final int kind;

    public ScrollTask(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        StalkerHomeActivity.scrollActivityToTop((StalkerHomeActivity) activity);
    }
}
