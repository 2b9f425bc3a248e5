/*
 * readInf fills tvgId, name, logo and group, and leaves url null. Any field whose attribute is
 * missing stays null.
 */
package playlist;

/**
 * One playlist entry: its #EXTINF attributes and the URL line after it.
 */
public class M3UItem {
    /** tvg-id. */
    public String tvgId;
    /** Display name (tvg-name, or the text after the comma). */
    public String name;
    /** tvg-logo. */
    public String logo;
    public String url;
    public String group;

    /** group-title. */
    public String getGroup() {
        return group;
    }
}
