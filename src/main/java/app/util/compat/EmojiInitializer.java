/*
 * Holds a Context and answers several queries from it: it starts a background task on a one-thread
 * executor, sorts the screen into a size bucket, reads the themed action bar height, and returns
 * the connectivity service from get(). Instances come from create or from either constructor, and
 * each of these only sets context.
 */
package app.util.compat;

import tasks.TaskRunnable;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;

import androidx.appcompat.R;
import androidx.leanback.widget.f0_2;

import b1.i;

import i2.h_2;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiInitializer implements i, h_2 {
    public Context context;

    /**
     * The boolean argument is never stored or read.
     */
    public EmojiInitializer(Context context, boolean flag) {
        this.context = context;
    }

    public static EmojiInitializer create(Context context) {
        var emojiInitializer = new EmojiInitializer();
        emojiInitializer.context = context;
        return emojiInitializer;
    }

    // Loads on a single background thread that times out when idle
    @Override
    public void a(f0_2 callback) {
        var threadFactory = new b1.a_2("EmojiCompatInitializer", 0);
        // With zero core threads, one maximum thread and an unbounded queue, tasks run one at a
        // time in the order submitted, and the thread ends after 15 idle seconds.
        var threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new TaskRunnable(this, 5, callback, threadPoolExecutor));

    }

    // Size bucket from 2 (smallest) to 5 (largest) based on the screen dimensions in dp
    public int getScreenSizeClass() {
        var configuration = context.getResources().getConfiguration();
        var screenWidthDp = configuration.screenWidthDp;
        var screenHeightDp = configuration.screenHeightDp;
        // Worked example: a width of 800 dp returns 5 at once, and so does any layout whose
        // smallest width is above 600 dp, whatever its current width.
        if (configuration.smallestScreenWidthDp > 600 || screenWidthDp > 600 || (screenWidthDp > 960 && screenHeightDp > 720) || (screenWidthDp > 720 && screenHeightDp > 960)) {
            return 5;
        }
        // Worked examples: 400×700 passes all three tests and, being at least 360 wide, returns 3,
        // while a width of 320 returns 2. 490×800 fails the last test (490 > 480 and 800 > 640)
        // and returns 4, as does any width from 500 to 600.
        if (screenWidthDp < 500 && (screenWidthDp <= 640 || screenHeightDp <= 480) && (screenWidthDp <= 480 || screenHeightDp <= 640)) {
            return screenWidthDp >= 360 ? 3 : 2;
        }
        return 4;
    }

    public int getActionBarHeight() {
        var typedArray = context.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        var layoutDimension = typedArray.getLayoutDimension(R.styleable.ActionBar_height, 0);
        var resources = context.getResources();
        // When tabs are not embedded, the height is capped at the stacked maximum, so a styled
        // height of 64 px with a 48 px cap gives 48.
        if (!this.context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs)) {
            layoutDimension = Math.min(layoutDimension, resources.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }
        // Recycled only after both reads, because a TypedArray must not be used once it has been
        // returned to the pool.
        typedArray.recycle();
        return layoutDimension;
    }

    @Override
    public Object get() {
        // The service is returned typed as Object, so callers must cast it back to
        // ConnectivityManager.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public EmojiInitializer() {}

}
