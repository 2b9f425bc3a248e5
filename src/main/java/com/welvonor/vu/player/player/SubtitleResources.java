/*
 * Two mutable static ints named for the subtitle background and text colour lists.
 */
package com.welvonor.vu.player.player;

public abstract class SubtitleResources {
    public static int subtitle_background_colors = 2130903041;
    public static int subtitle_colors = 2130903042;
}
