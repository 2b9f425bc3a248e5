// Stand-in for the protector's loader (outside code, not part of the app): in the release build
// classesInit0 registered the native bodies of the class given by index. Here it registers nothing.
package com.welvonor.vu.player.player;

public final class AppBootstrap {
    private AppBootstrap() {
    }

    public static void classesInit0(int index) {
    }
}
