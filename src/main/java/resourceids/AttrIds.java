/*
 * Holds named int identifiers as public static fields of an abstract class, read by name from
 * other code. The fields are not final, so they are not compile-time constants: readers load the
 * current value at run time, and an assignment anywhere changes what every later reader sees.
 */
package resourceids;

public abstract class AttrIds {
    public static int alpha = 2130968625;
    public static int coordinatorLayoutStyle = 2130968939;
    public static int font = 2130969140;
    public static int fontProviderAuthority = 2130969142;
    public static int fontProviderCerts = 2130969143;
    public static int fontProviderFetchStrategy = 2130969144;
    public static int fontProviderFetchTimeout = 2130969145;
    public static int fontProviderPackage = 2130969146;
    public static int fontProviderQuery = 2130969147;
    public static int fontStyle = 2130969149;
    public static int fontVariationSettings = 2130969150;
    public static int fontWeight = 2130969151;
    public static int keylines = 2130969317;
    public static int layout_anchor = 2130969329;
    public static int layout_anchorGravity = 2130969330;
    public static int layout_behavior = 2130969331;
    public static int layout_dodgeInsetEdges = 2130969380;
    public static int layout_insetEdge = 2130969390;
    public static int layout_keyline = 2130969391;
    public static int statusBarBackground = 2130969844;
    public static int ttcIndex = 2130970054;
}
