/*
 * Appends two strings to a caller's builder; the returned text includes anything the builder
 * already held.
 */
package app.core;

public abstract class StringHelper {

    /** Appends both parts to the builder and returns its whole text. */
    public static String concat(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }
}
