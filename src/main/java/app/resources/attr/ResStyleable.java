/*
 * Attribute array and index constants for the RecyclerView styleable. Each RecyclerView_ constant
 * gives a position in the RecyclerView array; for example, RecyclerView_fastScrollEnabled, 3,
 * selects the same id as ResAttr.fastScrollEnabled.
 */
package app.resources.attr;

public final class ResStyleable {
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
    /**
     * Entries are in ascending order. Positions 0 to 2 are the ones named by the android_
     * constants, and inserting or reordering entries shifts every index constant after it.
     */
    public static int[] RecyclerView = {16842948, 16842987, 16842993, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969316, 2130969604, 2130969671, 2130969677};
    public static int RecyclerView_android_orientation = 0;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;
}
