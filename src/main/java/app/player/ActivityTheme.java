/*
 * Static helpers in an abstract class: window set-up, date and duration formatting with the device
 * locale and time zone, conversions between positions and percents, day keys for grouping EPG
 * entries, and lookups of the MAC address and installed external players. The parsing helpers
 * catch every exception and fall back to their input or to the epoch.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.view.WindowManager;

import com.welvonor.vu.player.player.mod.p006xc.model.CatchUpEpg;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Screen set-up and the time, text and device helpers the screens share. */
public abstract class ActivityTheme {

    /** An installed external player: the package and the activity that plays a URL. */
    public static class PlayerInfo {
        public final String packageName;
        public final String className;

        public PlayerInfo(String packageName, String className) {
            this.packageName = packageName;
            this.className = className;
        }
    }

    /** Every screen runs full screen. */
    public static void apply(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The server sends EPG titles base64-encoded; text that is not base64 is returned as it is. */
    public static String decodeTitle(String title) {
        try {
            // Base64.decode throws IllegalArgumentException on bad input, and the catch turns that
            // into the original text.
            return new String(Base64.decode(title, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return title;
        }
    }

    public static String formatTime(String pattern, long millis) {
        // A new formatter per call means no formatter is shared between threads; the moment is
        // shown in the device's time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** An unparseable value gives the epoch. */
    public static Date parseDate(String pattern, String value) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
        } catch (Exception e) {
            return new Date(0);
        }
    }

    /** Rewrites a date string from one pattern to another; an unparseable value is returned as it is. */
    public static String formatDate(String inPattern, String outPattern, String value) {
        try {
            return new SimpleDateFormat(outPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(inPattern, Locale.getDefault()).parse(value));
        } catch (Exception e) {
            return value;
        }
    }

    public static String formatDate(long millis) {
        return formatTime("yyyy-MM-dd", millis);
    }

    /** exp_date is in epoch seconds; anything else (null for no expiry) is returned as it is. */
    public static String formatExpDate(String expDate) {
        try {
            // Seconds are multiplied by 1000 to give milliseconds; null or non-numeric text makes
            // parseLong throw and falls through to the catch.
            return formatTime("yyyy-MM-dd", Long.parseLong(expDate) * 1000L);
        } catch (Exception e) {
            return expDate;
        }
    }

    /** A player position in ms as m:ss or h:mm:ss; unknown (negative) durations show 0:00. */
    public static String formatDuration(long millis) {
        // Negative input is clamped to 0 before whole seconds are taken: 3 725 000 ms is 3725 s,
        // shown as 1:02:05, and 65 000 ms shows as 1:05.
        long s = Math.max(0, millis) / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    /** A running time in minutes, e.g. 105 as "1h 45m". */
    public static String formatRuntime(int minutes) {
        // Under an hour only minutes show: 45 gives 45m, and 120 gives 2h 0m.
        return minutes >= 60 ? minutes / 60 + "h " + minutes % 60 + "m" : minutes + "m";
    }

    public static int getProgressPercent(long position, long duration) {
        // Multiplying before dividing keeps precision, and the long product avoids int overflow:
        // 30 000 of 120 000 ms gives 25.
        return duration <= 0 ? 0 : (int) (position * 100 / duration);
    }

    public static long progressToPosition(int percent, long duration) {
        // The inverse of getProgressPercent: 25 percent of 120 000 ms gives 30 000.
        return duration * percent / 100;
    }

    /** Midnight (device time) of the day the moment falls on. */
    public static long toDayKey(long millis) {
        // Uses the device's time zone, so two moments on the same local day give the same key.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isToday(long dayKey) {
        return isDayOffset(dayKey, 0);
    }

    /** Whether dayKey is the day the given number of days from today (-1 yesterday). */
    public static boolean isDayOffset(long dayKey, int days) {
        Calendar c = Calendar.getInstance();
        // Shifts today's date by the offset, then reduces it to midnight so it can be compared
        // with a toDayKey value.
        c.add(Calendar.DAY_OF_MONTH, days);
        return dayKey == toDayKey(c.getTimeInMillis());
    }

    /** The position of the programme on air now, or 0. */
    public static int getCurrentIndex(List<CatchUpEpg> epgs) {
        // Returns the first entry flagged now_playing 1; when there is none, or the list is empty,
        // it returns 0.
        for (int i = 0; i < epgs.size(); i++) {
            if (epgs.get(i).getNow_playing() == 1) {
                return i;
            }
        }
        return 0;
    }

    /** The language's name in the device language, from an ISO code; "Unknown" when there is none. */
    public static String getLanguageName(String code) {
        return code == null || code.isEmpty() ? "Unknown" : new Locale(code).getDisplayLanguage();
    }

    /** The MAC address of the wlan0 or eth0 interface as AA:BB:..., or "". */
    public static String getMacAddress(Context context) {
        try {
            // The first interface named wlan0 or eth0 that reports a hardware address wins;
            // interfaces without one are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || !(ni.getName().equals("wlan0") || ni.getName().equals("eth0"))) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02X prints each byte as two uppercase hex digits, negative bytes included,
                    // with colons between the pairs.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static PlayerInfo findVlcPlayer(Context context) {
        return findPlayer(context, "org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity");
    }

    /** MX Player Pro first, then the free one. */
    public static PlayerInfo findMxPlayer(Context context) {
        PlayerInfo pro = findPlayer(context, "com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen");
        // Falls back to the free package only when the pro one is not installed; the activity
        // class names are fixed, not looked up.
        return pro != null ? pro : findPlayer(context, "com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
    }

    private static PlayerInfo findPlayer(Context context, String packageName, String className) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes null; the activity class itself is never checked.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return new PlayerInfo(packageName, className);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The account id of a playlist: its cleaned URL, credentials included. */
    public static String toUserId(String url) {
        // Only leading and trailing whitespace is removed, so URLs that differ anywhere else give
        // different ids.
        return url.trim();
    }
}
