/*
 * Checks a domain through a native routine from the security_jni library and reports false for
 * null or empty input, and for any Exception the native call throws.
 */
package com.welvonor.vu.player.player.parent.utils;

public abstract class AppAuth {

    static {
        try {
            System.loadLibrary("security_jni");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    // Native method
    private static native boolean chkDomainNative(String domain);

    // Wrapper to call the native method
    public static boolean isDomainAllowed(String domain) {
        // Null and empty strings are rejected here, so the native side never receives them.
        if (domain == null || domain.isEmpty()) return false;
        try{
            return chkDomainNative(domain);
        } catch (Exception e){
            return false;
        }
    }
}
