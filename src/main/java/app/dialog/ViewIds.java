/*
 * Integer constants kept under names for other code to read. The fields are static but not final,
 * so they are not compile-time constants, cannot be used as switch case labels, and a write to one
 * is seen everywhere. Values rise in declaration order.
 */
package app.dialog;

public final class ViewIds {
  public static int drabedexPicker_divider0a = 2131362026;
  public static int drabedexPicker_divider0b = 2131362027;
  public static int drabedexPicker_divider1 = 2131362028;
  public static int drabedexPicker_divider1a = 2131362029;
  public static int drabedexPicker_divider1b = 2131362030;
  public static int drabedexPicker_divider2 = 2131362031;
  public static int drabedexPicker_divider2a = 2131362032;
  public static int drabedexPicker_divider2b = 2131362033;
  public static int drabedexPicker_divider3 = 2131362034;
  public static int drabedexPicker_divider3a = 2131362035;
  public static int drabedexPicker_divider3b = 2131362036;
  public static int circle = 2131362050;
  public static int content = 2131362060;
  public static int cx_timeTextView_txtMillis = 2131362121;
  public static int cx_timeTextView_txtTime = 2131362122;
  public static int divider = 2131362165;
  /**
   * These names also appear in FontIds with different values: firasans_light is 2131362205 here
   * and 0x7f090000 there, so the two classes are not interchangeable.
   */
  public static int firasans_light = 2131362205;
  public static int firasans_medium = 2131362206;
  public static int firasans_regular = 2131362207;
  public static int footer = 2131362222;
  public static int header = 2131362235;
  public static int horizontal = 2131362241;
  public static int imageView = 2131362252;
  public static int image_view = 2131362253;
  public static int indicator_label = 2131362255;
  public static int indicator_value = 2131362256;
  /**
   * key_0 through key_9 are consecutive, so key_n equals key_0 plus n. For example, key_5 is
   * 2131362278 + 5 = 2131362283.
   */
  public static int key_0 = 2131362278;
  public static int key_1 = 2131362279;
  public static int key_2 = 2131362280;
  public static int key_3 = 2131362281;
  public static int key_4 = 2131362282;
  public static int key_5 = 2131362283;
  public static int key_6 = 2131362284;
  public static int key_7 = 2131362285;
  public static int key_8 = 2131362286;
  public static int key_9 = 2131362287;
  public static int key_back = 2131362288;
  public static int key_next = 2131362289;
  public static int loading_bar = 2131362423;
  public static int normal = 2131362533;
  /**
   * progresBar and progressBar are distinct fields with different values.
   */
  public static int progresBar = 2131362617;
  public static int progressBar = 2131362619;
  public static int progressBarLay = 2131362620;
  public static int progressBarText = 2131362621;
  public static int rect = 2131362632;
  /**
   * robotoLight and roboto_light are separate fields, 2131362662 and 2131362664.
   */
  public static int robotoLight = 2131362662;
  public static int robotoRegular = 2131362663;
  public static int roboto_light = 2131362664;
  public static int roboto_medium = 2131362665;
  public static int roboto_regular = 2131362666;
  public static int roundRect = 2131362667;
  public static int triple_button_negative = 2131362845;
  public static int triple_button_positive = 2131362846;
  public static int vertical = 2131362879;
}
