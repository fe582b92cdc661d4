/*
 * Named integer constants, one per layout name, declared as static but not final. Their values
 * rise in declaration order from 2131558475 to 2131558696.
 */
package app.dialog;

public final class LayoutIds {
  public static int cx_picker_keyboard = 2131558475;
  public static int cx_picker_keyboard_small = 2131558476;
  public static int cx_value_label_view = 2131558483;
  public static int cx_view_text_timetextview = 2131558486;
  public static int expandable_list_childitem = 2131558515;
  public static int expandable_list_groupitem = 2131558516;
  public static int image_compare_view = 2131558525;
  public static int image_loader_view = 2131558526;
  public static int progressable_container = 2131558681;
  public static int progressable_container_wrap = 2131558682;
  public static int triple_toggle_button = 2131558696;
}
