/*
 * Immutable value object for one row: title, icon id and key are fixed in the constructor and only
 * read back through the getters.
 */
package actions;

/**
 * A menu or settings row: its title, icon (drawable id) and the key the click handler switches on.
 */
public class MenuItem {
    private final String title;
    private final int icon;
    private final String key;

    public MenuItem(String title, int icon, String key) {
        this.title = title;
        this.icon = icon;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }
}
