/*
 * Launches the app's launcher activity, or one named by a system property, under Robolectric and
 * replays typed text and clicks given as a property. It then runs the main looper for the
 * requested time and prints the next started activity and every visible text in each shown window.
 * Finally it saves a PNG with all windows drawn over one another. Native graphics mode and the
 * fixed landscape mdpi qualifiers give real pixels at a known size.
 */
package com.welvonor.vu.player.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way its host does: the manifest's launcher activity, its main looper run for
 * a while (-Dstart.seconds, default 8), then prints the texts on screen and writes
 * target/screen.png. Run it by name (README); its name keeps it out of the test suite.
 * A try behind the licence check names another activity (-Dstart.activity), the portals extra
 * (-Dstart.portals, JSON) and what to type and click (-Dstart.input=view_id=text,click=view_id,...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // A MAIN/LAUNCHER intent limited to this package resolves to the same activity a home
        // screen would start.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // start.activity overrides the resolved name; the intent is then pointed at that class, so
        // the chosen activity receives the portals extra.
        String name = System.getProperty("start.activity", launcher.activityInfo.name);
        System.out.println("activity: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        if (System.getProperty("start.portals") != null) {
            intent.putExtra("com.vupurple.player.EXTRA_PORTALS_JSON", System.getProperty("start.portals"));
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Steps are comma-separated. click=name clicks that view, and any other name=value sets
        // that view's text. Each name is looked up by reflection as a static int field of ViewIds,
        // so an unknown name throws NoSuchFieldException. An empty property yields one empty step
        // without '=', which is skipped.
        for (String step : System.getProperty("start.input", "").split(",")) {
            // Limit 2 keeps any further '=' inside the typed text.
            String[] kv = step.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[0].equals("click")) {
                activity.findViewById(ViewIds.class.getField(kv[1]).getInt(null)).performClick();
            } else {
                ((TextView) activity.findViewById(ViewIds.class.getField(kv[0]).getInt(null))).setText(kv[1]);
            }
        }
        long seconds = Long.getLong("start.seconds", 8);
        // Each pass advances the looper by 10 ms, so seconds*100 passes cover the time; the
        // default 8 gives 800 passes. The 1 ms sleep lets background threads post their results.
        for (long t = 0; t < seconds * 100; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(1);
        }
        // Only the first activity started from this one is reported, and only when it names a
        // component.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null && started.getComponent() != null) System.out.println("started: " + started.getComponent().getClassName());
        View decor = activity.getWindow().getDecorView();
        // Sized from the decor view. max(1, ...) keeps the size above zero when the decor was
        // never laid out, because createBitmap rejects zero sizes.
        Bitmap screen = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Every window root is drawn, dialogs included, each centred on the canvas; save and
        // restoreToCount undo the translation before the next window.
        for (String window : windows.getViewRootNames()) {
            View root = windows.getRootView(window);
            if (root == null || !root.isShown()) continue;
            System.out.println("window: " + window);
            printTexts(root);
            int save = canvas.save();
            canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        // The path is relative to the working directory, and the stream fails if target does not
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    /**
     * Walks the view tree depth-first and prints non-empty texts; a hidden view ends the walk for
     * its whole subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
