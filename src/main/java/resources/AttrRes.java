/*
 * Named int values, one public static field per name, in an abstract class used only for those
 * fields. They are not final, so they cannot serve as switch case labels.
 */
package resources;

public abstract class AttrRes {

    public static int alpha = 2130968625;
    /**
     * font is 2130969140 and fontProviderAuthority is 2130969142. From there the font fields run
     * consecutively to fontWeight at 2130969151.
     */
    public static int font = 2130969140;
    public static int fontProviderAuthority = 2130969142;
    public static int fontProviderCerts = 2130969143;
    public static int fontProviderFetchStrategy = 2130969144;
    public static int fontProviderFetchTimeout = 2130969145;
    public static int fontProviderPackage = 2130969146;
    public static int fontProviderQuery = 2130969147;
    public static int fontProviderSystemFontFamily = 2130969148;
    public static int fontStyle = 2130969149;
    public static int fontVariationSettings = 2130969150;
    public static int fontWeight = 2130969151;
    public static int lStar = 2130969318;
    public static int nestedScrollViewStyle = 2130969561;
    public static int queryPatterns = 2130969667;
    public static int shortcutMatchRequired = 2130969757;
    public static int ttcIndex = 2130970054;
}
