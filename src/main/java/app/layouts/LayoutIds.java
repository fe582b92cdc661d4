/*
 * Maps layout names to fixed integer identifiers, one public static int field each, gathered on a
 * single final class so other code can name a layout by field instead of by raw number. There are
 * no methods, so there is no control flow or call order; the fields are the only shared state.
 * None of the fields is final, so any code can read or reassign them. Values rise strictly in
 * declaration order, with gaps between some groups, which keeps every identifier distinct.
 */
package app.layouts;

/**
 * Every member is static, so instances carry no data. No constructor is declared, so Java supplies
 * a default public one. Being final, the class cannot be subclassed.
 */
public final class LayoutIds {
  /**
   * Because the field is not final, it is not a compile-time constant: it cannot serve as a switch
   * case label, and reads see whatever value was last assigned at run time. A reassignment here is
   * seen by every reader in the process. The abc_ group runs without a break from 2131558400 to
   * 2131558427, covering 28 names.
   */
  public static int abc_action_bar_title_item = 2131558400;
  public static int abc_action_bar_up_container = 2131558401;
  public static int abc_action_menu_item_layout = 2131558402;
  public static int abc_action_menu_layout = 2131558403;
  public static int abc_action_mode_bar = 2131558404;
  public static int abc_action_mode_close_item_material = 2131558405;
  public static int abc_activity_chooser_view = 2131558406;
  public static int abc_activity_chooser_view_list_item = 2131558407;
  public static int abc_alert_dialog_button_bar_material = 2131558408;
  public static int abc_alert_dialog_material = 2131558409;
  public static int abc_alert_dialog_title_material = 2131558410;
  public static int abc_cascading_menu_item_layout = 2131558411;
  public static int abc_dialog_title_material = 2131558412;
  public static int abc_expanded_menu_layout = 2131558413;
  public static int abc_list_menu_item_checkbox = 2131558414;
  public static int abc_list_menu_item_icon = 2131558415;
  public static int abc_list_menu_item_layout = 2131558416;
  public static int abc_list_menu_item_radio = 2131558417;
  public static int abc_popup_menu_header_item_layout = 2131558418;
  public static int abc_popup_menu_item_layout = 2131558419;
  public static int abc_screen_content_include = 2131558420;
  public static int abc_screen_simple = 2131558421;
  public static int abc_screen_simple_overlay_action_mode = 2131558422;
  public static int abc_screen_toolbar = 2131558423;
  public static int abc_search_dropdown_item_icons_2line = 2131558424;
  public static int abc_search_view = 2131558425;
  public static int abc_select_dialog_material = 2131558426;
  public static int abc_tooltip = 2131558427;
  /**
   * Numbering jumps from 2131558427 to 2131558462, a gap of 35 with no field in it. Any name added
   * to the table needs a number that no other field uses, or two names would resolve to the same
   * identifier.
   */
  public static int drabedex_battery_settings_list = 2131558462;
  public static int drabedex_battery_settings_list_item = 2131558463;
  public static int drabedex_battery_settings_list_item_divider = 2131558464;
  public static int drabedex_battery_warning_dialog = 2131558465;
  public static int drabedex_custom_dialog_material = 2131558466;
  /**
   * The value 2131558467 is skipped here, so custom_dialog does not follow directly on the
   * previous entry.
   */
  public static int custom_dialog = 2131558468;
  /**
   * The cx_ entries are not consecutive: they take 469, 470, 475, 476, 483, 484 and 486 in the low
   * digits, leaving holes between pairs.
   */
  public static int cx_ads_consent_activity = 2131558469;
  public static int cx_ads_consent_fragment = 2131558470;
  public static int cx_picker_keyboard = 2131558475;
  public static int cx_picker_keyboard_small = 2131558476;
  public static int cx_value_label_view = 2131558483;
  public static int cx_view_changelog = 2131558484;
  public static int cx_view_text_timetextview = 2131558486;
  /**
   * The design_ group is a single unbroken run from 2131558498 to 2131558512, which gives fifteen
   * names for fifteen values.
   */
  public static int design_bottom_navigation_item = 2131558498;
  public static int design_bottom_sheet_dialog = 2131558499;
  public static int design_layout_snackbar = 2131558500;
  public static int design_layout_snackbar_include = 2131558501;
  public static int design_layout_tab_icon = 2131558502;
  public static int design_layout_tab_text = 2131558503;
  public static int design_menu_item_action_area = 2131558504;
  public static int design_navigation_item = 2131558505;
  public static int design_navigation_item_header = 2131558506;
  public static int design_navigation_item_separator = 2131558507;
  public static int design_navigation_item_subheader = 2131558508;
  public static int design_navigation_menu = 2131558509;
  public static int design_navigation_menu_item = 2131558510;
  public static int design_text_input_end_icon = 2131558511;
  public static int design_text_input_start_icon = 2131558512;
  /**
   * These two list entries take 515 and 516; the fragment and image entries that follow jump to
   * 522, 523, 525 and 526.
   */
  public static int expandable_list_childitem = 2131558515;
  public static int expandable_list_groupitem = 2131558516;
  public static int fragment_forum = 2131558522;
  public static int fragment_more_drabedex = 2131558523;
  public static int image_compare_view = 2131558525;
  public static int image_loader_view = 2131558526;
  /**
   * The m3_ names (561 to 565) and the material_ names (566 to 579) together form one unbroken run
   * of 19 values.
   */
  public static int m3_alert_dialog = 2131558561;
  public static int m3_alert_dialog_actions = 2131558562;
  public static int m3_alert_dialog_title = 2131558563;
  public static int m3_auto_complete_simple_item = 2131558564;
  public static int m3_side_sheet_dialog = 2131558565;
  public static int material_chip_input_combo = 2131558566;
  public static int material_clock_display = 2131558567;
  public static int material_clock_display_divider = 2131558568;
  public static int material_clock_period_toggle = 2131558569;
  public static int material_clock_period_toggle_land = 2131558570;
  public static int material_clockface_textview = 2131558571;
  public static int material_clockface_view = 2131558572;
  public static int material_radial_view_group = 2131558573;
  public static int material_textinput_timepicker = 2131558574;
  public static int material_time_chip = 2131558575;
  public static int material_time_input = 2131558576;
  public static int material_timepicker = 2131558577;
  public static int material_timepicker_dialog = 2131558578;
  public static int material_timepicker_textinput_display = 2131558579;
  /**
   * This pair takes 602 and 603. The value 604 is unused, and the mtrl_ group starts at 605.
   */
  public static int morecaynax_app = 2131558602;
  public static int morecaynax_apps_group = 2131558603;
  /**
   * The mtrl_ group is the longest unbroken run in the table, 32 names from 2131558605 to
   * 2131558636.
   */
  public static int mtrl_alert_dialog = 2131558605;
  public static int mtrl_alert_dialog_actions = 2131558606;
  public static int mtrl_alert_dialog_title = 2131558607;
  public static int mtrl_alert_select_dialog_item = 2131558608;
  public static int mtrl_alert_select_dialog_multichoice = 2131558609;
  public static int mtrl_alert_select_dialog_singlechoice = 2131558610;
  public static int mtrl_auto_complete_simple_item = 2131558611;
  public static int mtrl_calendar_day = 2131558612;
  public static int mtrl_calendar_day_of_week = 2131558613;
  public static int mtrl_calendar_days_of_week = 2131558614;
  public static int mtrl_calendar_horizontal = 2131558615;
  public static int mtrl_calendar_month = 2131558616;
  public static int mtrl_calendar_month_labeled = 2131558617;
  public static int mtrl_calendar_month_navigation = 2131558618;
  public static int mtrl_calendar_months = 2131558619;
  public static int mtrl_calendar_vertical = 2131558620;
  public static int mtrl_calendar_year = 2131558621;
  public static int mtrl_layout_snackbar = 2131558622;
  public static int mtrl_layout_snackbar_include = 2131558623;
  public static int mtrl_navigation_rail_item = 2131558624;
  public static int mtrl_picker_actions = 2131558625;
  public static int mtrl_picker_dialog = 2131558626;
  public static int mtrl_picker_fullscreen = 2131558627;
  public static int mtrl_picker_header_dialog = 2131558628;
  public static int mtrl_picker_header_fullscreen = 2131558629;
  public static int mtrl_picker_header_selection_text = 2131558630;
  public static int mtrl_picker_header_title_text = 2131558631;
  public static int mtrl_picker_header_toggle = 2131558632;
  public static int mtrl_picker_text_input_date = 2131558633;
  public static int mtrl_picker_text_input_date_range = 2131558634;
  public static int mtrl_search_bar = 2131558635;
  public static int mtrl_search_view = 2131558636;
  /**
   * The notification entries come in three pairs, 638 to 639, 646 to 647 and 651 to 652, with gaps
   * between them.
   */
  public static int notification_action = 2131558638;
  public static int notification_action_tombstone = 2131558639;
  public static int notification_template_custom_big = 2131558646;
  public static int notification_template_icon_group = 2131558647;
  public static int notification_template_part_chronometer = 2131558651;
  public static int notification_template_part_time = 2131558652;
  /**
   * The values 681 to 684 are consecutive, 685 is skipped, and the run then resumes at 686 and
   * continues through the select_dialog names to 690.
   */
  public static int progressable_container = 2131558681;
  public static int progressable_container_wrap = 2131558682;
  public static int promo_separator = 2131558683;
  public static int promo_view_follow = 2131558684;
  public static int row_promo_apps = 2131558686;
  public static int row_promo_divider = 2131558687;
  public static int select_dialog_item_material = 2131558688;
  public static int select_dialog_multichoice_material = 2131558689;
  public static int select_dialog_singlechoice_material = 2131558690;
  /**
   * The last four values run from 693 to 696, and triple_toggle_button holds the largest
   * identifier in the table.
   */
  public static int st_file_picker = 2131558693;
  public static int st_file_picker_item = 2131558694;
  public static int support_simple_spinner_dropdown_item = 2131558695;
  public static int triple_toggle_button = 2131558696;
}
