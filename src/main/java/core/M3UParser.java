/*
 * readInf turns one #EXTINF payload into a new M3UItem. A regex walks the key="value" pairs and
 * four known keys fill the item; when tvg-name gave no name, the text after the first comma left
 * outside those pairs supplies it. readHead accepts the header line and keeps nothing from it.
 */
package core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import playlist.M3UItem;

/**
 * Reads the lines of an M3U playlist. currentItem holds the item of the last #EXTINF line until
 * its URL line has been read (PlaylistLoader drives this).
 */
public class M3UParser {
    /**
     * Keys are word characters or '-', and values are anything but a double quote, so a value
     * cannot contain a quote, escaped or not.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    public static M3UParser instance;
    public M3UItem currentItem;

    /**
     * The #EXTM3U header's attributes (url-tvg and the like) are not used.
     */
    public static void readHead(String header) {
    }

    /**
     * Parses what follows "#EXTINF:", e.g. {@code -1 tvg-id="x" tvg-name="A" tvg-logo="l"
     * group-title="News",A}. The name is tvg-name, or the text after the comma when that is empty.
     */
    public static M3UItem readInf(String info) {
        M3UItem item = new M3UItem();
        Matcher m = ATTRIBUTE.matcher(info);
        while (m.find()) {
            String value = m.group(2);
            // Keys are lower-cased first, so TVG-LOGO and tvg-logo both fill logo. Keys other than
            // these four are dropped, and a repeated key keeps its last value.
            switch (m.group(1).toLowerCase()) {
                case "tvg-id":
                    item.tvgId = value;
                    break;
                case "tvg-name":
                    item.name = value;
                    break;
                case "tvg-logo":
                    item.logo = value;
                    break;
                case "group-title":
                    item.group = value;
                    break;
            }
        }
        // Attributes are removed first, so a comma inside a quoted value is not taken as the start
        // of the name.
        String rest = m.replaceAll("");
        int comma = rest.indexOf(',');
        // Example: for -1 tvg-name="",News HD the attribute gives an empty name, the rest is -1
        // ,News HD, and the name becomes News HD. With no comma, the name stays as tvg-name left
        // it.
        if ((item.name == null || item.name.isEmpty()) && comma >= 0) {
            item.name = rest.substring(comma + 1).trim();
        }
        return item;
    }
}
