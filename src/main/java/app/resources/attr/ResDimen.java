/*
 * Integer identifiers of dimension resources for fast scroll thickness, margin and range, and for
 * item touch helper drag and swipe limits.
 */
package app.resources.attr;

public final class ResDimen {
    public static int fastscroll_default_thickness = 2131165399;
    public static int fastscroll_margin = 2131165400;
    public static int fastscroll_minimum_range = 2131165401;
    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165413;
    public static int item_touch_helper_swipe_escape_max_velocity = 2131165414;
    public static int item_touch_helper_swipe_escape_velocity = 2131165415;
}
