/*
 * Integer constants kept under names for other code to read. The class holds only static int
 * fields and no behaviour. All values lie between 2131231112 and 2131231490 and rise in
 * declaration order.
 */
package app.dialog;

/**
 * The fields are static but not final, so they are not compile-time constants. They cannot serve
 * as switch case labels, and a write to any of them is seen by every later reader.
 */
public final class DrawableIds {
  /**
   * Related names hold adjacent values: cx_list_divider_material_dark is 2131231112 and its _inset
   * variant is 2131231113.
   */
  public static int cx_list_divider_material_dark = 2131231112;
  public static int cx_list_divider_material_dark_inset = 2131231113;
  public static int cx_list_divider_material_light = 2131231114;
  public static int cx_list_divider_material_light_inset = 2131231115;
  public static int hardware_keyboard_holo_dark = 2131231173;
  public static int hardware_keyboard_holo_light = 2131231174;
  public static int ic_group_expander_holo_light = 2131231188;
  public static int ic_group_expander_holo_light_collapse = 2131231189;
  public static int ic_group_expander_holo_light_expand = 2131231190;
  public static int ic_imageloader_no_image = 2131231192;
  public static int ic_launcher = 2131231194;
  public static int noise_background = 2131231360;
  public static int picker_button_normal = 2131231387;
  public static int picker_horizontal_foreground = 2131231388;
  public static int picker_keyboard_btn_background = 2131231389;
  public static int picker_keyboard_btn_center_normal = 2131231390;
  public static int picker_keyboard_btn_center_pressed = 2131231391;
  /**
   * picker_keyboard_btn_left and picker_keyboard_btn_left_normal are separate fields with values
   * 2131231392 and 2131231393.
   */
  public static int picker_keyboard_btn_left = 2131231392;
  public static int picker_keyboard_btn_left_normal = 2131231393;
  public static int picker_keyboard_btn_left_pressed = 2131231394;
  public static int picker_keyboard_row_center = 2131231395;
  public static int picker_material_horizontal_foreground = 2131231396;
  public static int picker_material_horizontal_foreground_2 = 2131231397;
  public static int picker_material_horizontal_foreground_3 = 2131231398;
  public static int picker_material_vertical_foreground = 2131231399;
  public static int picker_material_vertical_foreground_2 = 2131231400;
  public static int picker_vertical_foreground = 2131231401;
  public static int progress_horizontal_material_dark = 2131231407;
  public static int progress_horizontal_material_light = 2131231408;
  public static int ripple_circle_mask = 2131231439;
  public static int ripple_circle_shadow = 2131231440;
  public static int ripple_shadow_rectangle = 2131231441;
  public static int triple_toggle_button_off = 2131231489;
  public static int triple_toggle_button_on = 2131231490;
}
