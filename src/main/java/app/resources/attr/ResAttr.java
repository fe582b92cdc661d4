/*
 * Integer resource identifiers for list view attributes. All but recyclerViewStyle also appear in
 * ResStyleable.RecyclerView.
 */
package app.resources.attr;

public final class ResAttr {
    public static int fastScrollEnabled = 2130969151;
    public static int fastScrollHorizontalThumbDrawable = 2130969152;
    public static int fastScrollHorizontalTrackDrawable = 2130969153;
    public static int fastScrollVerticalThumbDrawable = 2130969154;
    public static int fastScrollVerticalTrackDrawable = 2130969155;
    public static int layoutManager = 2130969316;
    public static int recyclerViewStyle = 2130969598;
    public static int reverseLayout = 2130969604;
    public static int spanCount = 2130969671;
    public static int stackFromEnd = 2130969677;
}
