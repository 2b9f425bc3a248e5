/*
 * Holds a static base URL, empty at first, and native entry points. Loading the class first runs
 * bootstrap step 4 and then loads the native library.
 */
package com;

import android.content.Context;
import android.content.res.AssetManager;

import com.welvonor.vu.player.player.AppBootstrap;

public abstract class PanelUrl {
    public static String baseUrl = "";

    static {
        AppBootstrap.classesInit0(4);
        // If the library is absent, the error is swallowed and class loading goes on.
        try { System.loadLibrary("security_jni"); } catch (UnsatisfiedLinkError ignored) {}
    }

    private static native String buildEndpointNative(AssetManager assets);

    public static native void a(Context context);

}
