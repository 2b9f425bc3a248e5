package app.player;

import com.welvonor.vu.player.player.AppBootstrap;

/**
 * Holds only native entry points and two tables filled in during class initialisation.
 */
public abstract class NativeStrings {

    private static final int[] codes;
    private static final char[] hexDigits;

    static {
        // Runs before the tables are assigned and before any native method can be called.
        AppBootstrap.classesInit0(5);
        codes = new int[32];
        hexDigits = "0123456789abcdef".toCharArray();
    }

    public native static String a(byte[] i);
    public native static byte[] b(int[] i);

    /** The text the native a() makes of the bytes; "" where no native code is loaded. */
    public static String decode(byte[] data) {
        try {
            return a(data);
        } catch (UnsatisfiedLinkError e) {
            return "";
        }
    }

}
