/*
 * Tests LoginActivity against the server from TestSupport. login passes a one-portal JSON list in
 * the intent extra, fills the username and password fields and clicks log in. On success
 * MainActivity starts, and the server URL, credentials and type xc are saved. A wrong password or
 * an empty field shows a toast and keeps the screen. An expired account opens a non-cancelable
 * expired dialog whose update button checks the account again.
 */
package com.welvonor.vu.player.player.parent.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welvonor.vu.player.player.MainActivity;
import com.welvonor.vu.player.player.TestSupport;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.dialogfragment.PlaylistExpiredDialogFragment;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The log in, started behind the licence with the stand-in server's portal in the extra. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login(String user, String password) throws Exception {
        // The portal URL is the bare base URL, which the success test expects back as the saved
        // server URL.
        String portals = "[{\"name\":\"Stand-in\",\"url\":\"" + TestSupport.server().baseUrl() + "\",\"type\":\"xc\"}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("com.vupurple.player.EXTRA_PORTALS_JSON", portals);
        // The views exist only after setup, so the fields are filled afterwards.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(ViewIds.et_username)).setText(user);
        ((EditText) activity.findViewById(ViewIds.et_password)).setText(password);
        // The click starts the check, and callers wait for its outcome.
        activity.findViewById(ViewIds.btn_login).performClick();
        return activity;
    }

    @Test
    public void catalogCredentialsLogInAndOpenTheNextScreen() throws Exception {
        LoginActivity activity = login("demo", "demo123");
        // peek leaves the intent queued for the get on the next line.
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PreferenceHelper prefs = new PreferenceHelper(activity);
        assertEquals(TestSupport.server().baseUrl(), prefs.getServerUrl());
        assertEquals("demo", prefs.getUsername());
        assertEquals("demo123", prefs.getPassword());
        assertEquals("xc", prefs.getLoginType());
        // The login screen finishes after starting MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        LoginActivity activity = login("demo", "wrong");
        // The toast text is compared exactly.
        assertTrue(TestSupport.waitFor(() -> "Usuário ou senha incorretos.".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The loading view is hidden again after the failure.
        assertEquals(View.GONE, activity.findViewById(ViewIds.loading_container).getVisibility());
    }

    @Test
    public void anEmptyFieldShowsItsMessageAndSendsNothing() throws Exception {
        LoginActivity activity = login("demo", "");
        // Checked straight after the click with no wait, so the empty-field check runs
        // synchronously.
        assertEquals("Digite a senha.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(ViewIds.loading_container).getVisibility());
        // Pumps for 500 so that any request, had one been sent, could have started something.
        TestSupport.pump(500);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Exactly one toast: the empty-field message.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void anExpiredAccountGetsTheExpiredDialog() throws Exception {
        LoginActivity activity = login("old", "old123");
        assertTrue(TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_playlist_expired") != null, 15000));
        PlaylistExpiredDialogFragment dialog = (PlaylistExpiredDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_playlist_expired");
        assertFalse(dialog.isCancelable());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Update checks the account again: still expired, the dialog shows again.
        dialog.getDialog().findViewById(ViewIds.btn_update).performClick();
        // Passes only for a new instance whose Dialog is showing, not the dismissed original.
        assertTrue(TestSupport.waitFor(() -> {
            PlaylistExpiredDialogFragment again = (PlaylistExpiredDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_playlist_expired");
            return again != null && again != dialog && again.getDialog() != null && again.getDialog().isShowing();
        }, 15000));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
