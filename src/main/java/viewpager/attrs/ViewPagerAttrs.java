/*
 * Holds a one-entry attribute array and its orientation index, 0.
 */
package viewpager.attrs;

public final class ViewPagerAttrs {
    public static int[] ViewPager2;
    public static int ViewPager2_android_orientation = 0;
    static {
        ViewPager2 = new int[]{16842948};
    }
}
