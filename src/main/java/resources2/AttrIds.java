/*
 * Maps attribute names used for fonts and coordinator layouts to int identifiers. The fields are
 * public static but not final, so code that reads them gets the current value at run time rather
 * than a compiled-in copy, and any code may reassign them.
 */
package resources2;

public final class AttrIds {
    public static int alpha = 2130968662;
    public static int coordinatorLayoutStyle = 2130968968;
    public static int font = 2130969191;
    public static int fontProviderAuthority = 2130969194;
    public static int fontProviderCerts = 2130969195;
    public static int fontProviderFetchStrategy = 2130969196;
    public static int fontProviderFetchTimeout = 2130969197;
    public static int fontProviderPackage = 2130969198;
    public static int fontProviderQuery = 2130969199;
    public static int fontStyle = 2130969202;
    public static int fontVariationSettings = 2130969203;
    public static int fontWeight = 2130969204;
    public static int keylines = 2130969301;
    public static int layout_anchor = 2130969317;
    public static int layout_anchorGravity = 2130969318;
    public static int layout_behavior = 2130969319;
    public static int layout_dodgeInsetEdges = 2130969364;
    public static int layout_insetEdge = 2130969373;
    public static int layout_keyline = 2130969374;
    public static int statusBarBackground = 2130969695;
    public static int ttcIndex = 2130969898;
}
