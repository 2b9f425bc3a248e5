/*
 * Holds process-wide values. session is a public static field also set through setSession, and
 * getDeviceData builds a new PreferenceHelper on every call to read the stored MAC.
 */
package common;

import android.content.Context;

import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;

public abstract class AppUtils {
    /** The panel session of this process; the logout clears it. */
    public static String session;

    public static void setSession(String value) {
        session = value;
    }

    /** The device id the panel knows this device by: its stored MAC address. */
    public static String getDeviceData(Context context) {
        return new PreferenceHelper(context).getMacAddress();
    }
}
