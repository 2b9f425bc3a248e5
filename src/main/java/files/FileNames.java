package files;

/**
 * Turns a URL into a file name: every character other than letters, digits, '.', '_' and '-'
 * becomes '_'.
 */
public class FileNames {
    public static String toFileName(String url) {
        return url.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
