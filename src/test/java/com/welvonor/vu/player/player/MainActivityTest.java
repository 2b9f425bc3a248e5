/*
 * Drives MainActivity through Robolectric. The first test pumps the looper until start-up shows
 * the description dialog after three failed tries, then checks that its button reads OK and that
 * pressing it finishes the activity. The second opens the exit dialog with BACK and checks that
 * cancel keeps the activity running. It then confirms the exit while a temporary SecurityManager
 * catches System.exit, so the JVM keeps running and the exit status can be checked.
 */
package com.welvonor.vu.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.welvonor.vu.player.player.parent.dialogfragment.DescriptionDlgFragment;
import com.welvonor.vu.player.player.parent.dialogfragment.ExitDlgFragment;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the licence panel cannot be reached, so it ends in the refusal dialog; BACK asks to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startEndsInTheRefusalDialogWhoseOkClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up work runs in the background, so the looper is pumped for up to 15 seconds until
        // the dialog's tag appears.
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_description") != null, 15000));
        DescriptionDlgFragment dialog = (DescriptionDlgFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_description");
        assertEquals(-1, dialog.status);
        assertEquals(3, activity.failed_count);
        assertEquals(activity.wordModels.getOk(), dialog.btnReload.getText().toString());
        dialog.btnReload.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensTheExitDialogWhereNoStaysAndYesLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each key press is followed by a pump so the dialog's fragment transaction runs before
        // the lookup by tag.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.pump(100);
        ExitDlgFragment exit = (ExitDlgFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_exit");
        exit.cancelButton.performClick();
        TestSupport.pump(100);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.pump(100);
        exit = (ExitDlgFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_exit");
        int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // The replacement manager allows every permission except exit, where it records the status
        // and throws, leaving System.exit before the JVM stops.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            // The SecurityException comes back out through performClick; the status and the
            // finishing state are checked after the manager is restored.
            exit.okButton.performClick();
        } catch (SecurityException expected) {
            // System.exit was called and stopped here
        } finally {
            // Restored in finally so the rest of the JVM runs without this exit handler.
            System.setSecurityManager(previous);
        }
        // Status 0 is what the OK button passed to System.exit.
        assertEquals(0, exitStatus[0]);
        assertTrue(activity.isFinishing());
    }
}
