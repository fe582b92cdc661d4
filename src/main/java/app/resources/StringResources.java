/*
 * Holds a flat table of named int values, one public static field per name, with no methods and no
 * other state. Callers read a field by name and pass the number on; nothing here looks a value up
 * or checks it. In this listing the fields run in character order of their names and the values
 * rise in that same order, so no two fields share a value. The fields are not final, so callers
 * read them at run time instead of having them copied in when compiled, and a write to any field
 * is seen by every later reader.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java gives it a public
 * no-argument one, but an instance carries nothing: every field is static and is reached through
 * the class name.
 */
public final class StringResources {
  /**
   * First and smallest value in the table. Since these fields are plain static ints and not
   * constants, they cannot serve as case labels in a switch statement; comparisons against them
   * must use if and equals-style tests on the int.
   */
  public static int Rate = 2131951621;
  public static int RateInfo = 2131951622;
  public static int RateNoThanks = 2131951623;
  public static int RateRemindMeLater = 2131951624;
  /**
   * From Rate at 2131951621 through abc_toolbar_collapse_description at 2131951651 the values step
   * by exactly one per line. That step is a feature of this run only, so code should name each
   * field instead of adding an offset to another.
   */
  public static int abc_action_bar_home_description = 2131951625;
  public static int abc_action_bar_up_description = 2131951626;
  public static int abc_action_menu_overflow_description = 2131951627;
  public static int abc_action_mode_done = 2131951628;
  public static int abc_activity_chooser_view_see_all = 2131951629;
  public static int abc_activitychooserview_choose_application = 2131951630;
  public static int abc_capital_off = 2131951631;
  public static int abc_capital_on = 2131951632;
  public static int abc_menu_alt_shortcut_label = 2131951633;
  public static int abc_menu_ctrl_shortcut_label = 2131951634;
  public static int abc_menu_delete_shortcut_label = 2131951635;
  public static int abc_menu_enter_shortcut_label = 2131951636;
  public static int abc_menu_function_shortcut_label = 2131951637;
  public static int abc_menu_meta_shortcut_label = 2131951638;
  public static int abc_menu_shift_shortcut_label = 2131951639;
  public static int abc_menu_space_shortcut_label = 2131951640;
  public static int abc_menu_sym_shortcut_label = 2131951641;
  public static int abc_prepend_shortcut_label = 2131951642;
  public static int abc_search_hint = 2131951643;
  public static int abc_searchview_description_clear = 2131951644;
  public static int abc_searchview_description_query = 2131951645;
  public static int abc_searchview_description_search = 2131951646;
  public static int abc_searchview_description_submit = 2131951647;
  public static int abc_searchview_description_voice = 2131951648;
  public static int abc_shareactionprovider_share_with = 2131951649;
  public static int abc_shareactionprovider_share_with_application = 2131951650;
  public static int abc_toolbar_collapse_description = 2131951651;
  /**
   * The run breaks here: the field above holds 2131951651 and app_name holds 2131951707, so adding
   * one to abc_toolbar_collapse_description does not give app_name.
   */
  public static int app_name = 2131951707;
  public static int appbar_scrolling_view_behavior = 2131951710;
  /**
   * The blood pressure field and its Diastole and Systole variants sit at 2131951725, 2131951726
   * and 2131951727 because their names share a prefix and sort together, not because the values
   * encode any link between them.
   */
  public static int bm_measure_bloodPressure = 2131951725;
  public static int bm_measure_bloodPressure_Diastole = 2131951726;
  public static int bm_measure_bloodPressure_Systole = 2131951727;
  public static int bm_measure_bloodSugar = 2131951728;
  public static int bm_measure_bodyFat = 2131951729;
  public static int bm_measure_bodyMuscle = 2131951730;
  public static int bm_measure_bodyWater = 2131951731;
  public static int bm_measure_calf = 2131951732;
  public static int bm_measure_chest = 2131951733;
  public static int bm_measure_height = 2131951734;
  public static int bm_measure_hips = 2131951735;
  public static int bm_measure_neck = 2131951736;
  public static int bm_measure_pulse = 2131951737;
  public static int bm_measure_thigh = 2131951738;
  public static int bm_measure_upperArm = 2131951739;
  public static int bm_measure_waist = 2131951740;
  public static int bm_measure_weight = 2131951741;
  /**
   * The bm_menu and bm_open_in_app names sort after the bm_measure group, which is why their
   * values, 2131951742 upward, continue straight on from bm_measure_weight.
   */
  public static int bm_menu_force_sync = 2131951742;
  public static int bm_menu_open_in_app = 2131951743;
  public static int bm_open_in_app_install_message = 2131951744;
  public static int bm_open_in_app_update_message = 2131951745;
  /**
   * Order is by character code: bottom_sheet_behavior comes before bottomsheet_action_collapse
   * because the underscore (code 95) sorts below the letter s (code 115), so it takes the smaller
   * value, 2131951746.
   */
  public static int bottom_sheet_behavior = 2131951746;
  public static int bottomsheet_action_collapse = 2131951747;
  public static int bottomsheet_action_expand = 2131951748;
  public static int bottomsheet_action_expand_halfway = 2131951749;
  public static int bottomsheet_drag_handle_clicked = 2131951750;
  public static int bottomsheet_drag_handle_content_description = 2131951751;
  /**
   * The same rule places btnEulaAccept before btn_PAUSE: after "btn", capital E (code 69) sorts
   * below the underscore (code 95).
   */
  public static int btnEulaAccept = 2131951783;
  public static int btnEulaClose = 2131951784;
  public static int btn_PAUSE = 2131951785;
  public static int btn_START = 2131951786;
  public static int btn_STOP = 2131951787;
  /**
   * These three character_counter fields take consecutive values, 2131951788 to 2131951790;
   * clear_text_end_icon_content_description then jumps to 2131951792.
   */
  public static int character_counter_content_description = 2131951788;
  public static int character_counter_overflowed_content_description = 2131951789;
  public static int character_counter_pattern = 2131951790;
  public static int clear_text_end_icon_content_description = 2131951792;
  /**
   * This common_ group spans 2131951794 to 2131951811, eighteen consecutive values from the enable
   * button through the long sign-in text.
   */
  public static int common_google_play_services_enable_button = 2131951794;
  public static int common_google_play_services_enable_text = 2131951795;
  public static int common_google_play_services_enable_title = 2131951796;
  public static int common_google_play_services_install_button = 2131951797;
  public static int common_google_play_services_install_text = 2131951798;
  public static int common_google_play_services_install_title = 2131951799;
  public static int common_google_play_services_notification_channel_name = 2131951800;
  public static int common_google_play_services_notification_ticker = 2131951801;
  public static int common_google_play_services_unknown_issue = 2131951802;
  public static int common_google_play_services_unsupported_text = 2131951803;
  public static int common_google_play_services_update_button = 2131951804;
  public static int common_google_play_services_update_text = 2131951805;
  public static int common_google_play_services_update_title = 2131951806;
  public static int common_google_play_services_updating_text = 2131951807;
  public static int common_google_play_services_wear_update_text = 2131951808;
  public static int common_open_on_phone = 2131951809;
  public static int common_signin_button_text = 2131951810;
  public static int common_signin_button_text_long = 2131951811;
  /**
   * Capital letters sort before lowercase ones, so cx_Warning comes first among the cx_ fields and
   * takes 2131951829, below cx_appExpiration_PleaseDownloadLatestAppVersion at 2131951830.
   */
  public static int cx_Warning = 2131951829;
  public static int cx_appExpiration_PleaseDownloadLatestAppVersion = 2131951830;
  public static int cx_appExpiration_ThisAppVersionHasExpired = 2131951831;
  public static int cx_appExpiration_ThisAppVersionWillExpireOn = 2131951832;
  /**
   * The values jump from 2131951832 to 2131951841 between the two cx_ groups, so the cx_ fields do
   * not form one unbroken range.
   */
  public static int cx_appVersionUtils_CheckingForLatestAppVersion = 2131951841;
  public static int cx_appVersionUtils_CurrentAppVersion = 2131951842;
  public static int cx_appVersionUtils_CurrentAppVersionIsUpToDate = 2131951843;
  public static int cx_appVersionUtils_Download = 2131951844;
  public static int cx_appVersionUtils_DownloadingLatestAppVersion = 2131951845;
  public static int cx_appVersionUtils_DownloadingLatestAppVersionFailed = 2131951846;
  public static int cx_appVersionUtils_GettingNewAppVersionInfoFailed = 2131951847;
  public static int cx_appVersionUtils_GoToMarket = 2131951848;
  public static int cx_appVersionUtils_NewAppVersion = 2131951849;
  public static int cx_appVersionUtils_NewAppVersionAvailable = 2131951850;
  public static int cx_appVersionUtils_ThereIsNoInternetConnection = 2131951851;
  /**
   * The cx_batteryWarning group is the longest run among the cx_ fields: thirty-one names holding
   * 2131951852 through 2131951882, ordered by name, so a title and its summary are not always
   * adjacent; for nokia, for instance, the summary sorts first.
   */
  public static int cx_batteryWarning_BatterySettings = 2131951852;
  public static int cx_batteryWarning_Failed = 2131951853;
  public static int cx_batteryWarning_batteryOptimizationInfo = 2131951854;
  public static int cx_batteryWarning_close_app_on_screen_lock = 2131951855;
  public static int cx_batteryWarning_close_app_on_screen_lock_summary = 2131951856;
  public static int cx_batteryWarning_deviceSpecificBatterySettings = 2131951857;
  public static int cx_batteryWarning_deviceSpecificBatterySettingsSummary = 2131951858;
  public static int cx_batteryWarning_dont_show_again = 2131951859;
  public static int cx_batteryWarning_huaweiAndroidPie = 2131951860;
  public static int cx_batteryWarning_huaweiAndroidPieSummary = 2131951861;
  public static int cx_batteryWarning_huaweiAppLaunch = 2131951862;
  public static int cx_batteryWarning_huaweiAppLaunchSummary = 2131951863;
  public static int cx_batteryWarning_lge_summary = 2131951864;
  public static int cx_batteryWarning_lge_title = 2131951865;
  public static int cx_batteryWarning_nokia_summary = 2131951866;
  public static int cx_batteryWarning_nokia_title = 2131951867;
  public static int cx_batteryWarning_optimization_for_app_off = 2131951868;
  public static int cx_batteryWarning_optimization_for_app_on = 2131951869;
  public static int cx_batteryWarning_samsungPowerManagement_summary = 2131951870;
  public static int cx_batteryWarning_samsungPowerManagement_title = 2131951871;
  public static int cx_batteryWarning_samsung_summary = 2131951872;
  public static int cx_batteryWarning_samsung_title = 2131951873;
  public static int cx_batteryWarning_saver_off = 2131951874;
  public static int cx_batteryWarning_saver_on = 2131951875;
  public static int cx_batteryWarning_sony_summary = 2131951876;
  public static int cx_batteryWarning_sony_title = 2131951877;
  public static int cx_batteryWarning_turnOffBatteryOptimizationsFirst = 2131951878;
  public static int cx_batteryWarning_xiaomi_autostart = 2131951879;
  public static int cx_batteryWarning_xiaomi_autostart_summary = 2131951880;
  public static int cx_batteryWarning_xiaomi_backgroundSettings = 2131951881;
  public static int cx_batteryWarning_xiaomi_backgroundSettingsSummary = 2131951882;
  /**
   * The add and subtract buttons are not next to each other because close and grant sort between
   * them.
   */
  public static int cx_button_add = 2131951883;
  public static int cx_button_close = 2131951884;
  public static int cx_button_grant = 2131951885;
  public static int cx_button_subtract = 2131951886;
  public static int cx_dimension = 2131951887;
  public static int cx_file_picker_dialog_title = 2131951888;
  public static int cx_filesWontBePlayedNoPermission = 2131951889;
  public static int cx_filesWontBePlayedNoPermission_ReloadView = 2131951890;
  /**
   * The cx_preferences_ringtone fields span 2131951892 to 2131951902; the sortBy and storage names
   * follow each other only because they share a prefix.
   */
  public static int cx_preferences_ringtone_alarmclock = 2131951892;
  public static int cx_preferences_ringtone_gettingRingtoneName = 2131951893;
  public static int cx_preferences_ringtone_notification = 2131951894;
  public static int cx_preferences_ringtone_search = 2131951895;
  public static int cx_preferences_ringtone_sortBy_artist = 2131951896;
  public static int cx_preferences_ringtone_sortBy_default = 2131951897;
  public static int cx_preferences_ringtone_sortBy_duration = 2131951898;
  public static int cx_preferences_ringtone_sortBy_title = 2131951899;
  public static int cx_preferences_ringtone_storage_both = 2131951900;
  public static int cx_preferences_ringtone_storage_external = 2131951901;
  public static int cx_preferences_ringtone_storage_internal = 2131951902;
  /**
   * Each sunrise and sunset name is its own value; Dawn at 2131951905 and Dusk at 2131951906 are
   * adjacent only through sort order.
   */
  public static int cx_preferences_sunrisesunset_CantCalculateTimeForLocation = 2131951903;
  public static int cx_preferences_sunrisesunset_CoordinatesWerentSet = 2131951904;
  public static int cx_preferences_sunrisesunset_Dawn = 2131951905;
  public static int cx_preferences_sunrisesunset_Dusk = 2131951906;
  public static int cx_preferences_sunrisesunset_GetCurrentLocation = 2131951907;
  public static int cx_preferences_sunrisesunset_Latitude = 2131951908;
  public static int cx_preferences_sunrisesunset_Longitude = 2131951909;
  public static int cx_preferences_sunrisesunset_NoGpsPermissionInfo = 2131951910;
  public static int cx_preferences_sunrisesunset_Sunrise = 2131951911;
  public static int cx_preferences_sunrisesunset_Sunset = 2131951912;
  public static int cx_preferences_sunrisesunset_TurnOnGps = 2131951913;
  public static int cx_preferences_sunrisesunset_WrongValue = 2131951914;
  /**
   * Name order, not meaning, sets positions here: maxAllowedValue, maxValueReached and millis all
   * come before minAllowedValue, so nearby fields are not paired by their values.
   */
  public static int cx_preferences_timer_maxAllowedValue = 2131951915;
  public static int cx_preferences_timer_maxValueReached = 2131951916;
  public static int cx_preferences_timer_millis = 2131951917;
  public static int cx_preferences_timer_minAllowedValue = 2131951918;
  public static int cx_preferences_timer_smallerValueThanMinValueSet = 2131951919;
  /**
   * In the calendar group each singular name sits just before its plural, so short_day holds
   * 2131951924 and short_days holds 2131951925, while the long hour and minute forms sit in their
   * own block at 2131951920 to 2131951923.
   */
  public static int cx_utils_calendar_long_hour = 2131951920;
  public static int cx_utils_calendar_long_hours = 2131951921;
  public static int cx_utils_calendar_long_minute = 2131951922;
  public static int cx_utils_calendar_long_minutes = 2131951923;
  public static int cx_utils_calendar_short_day = 2131951924;
  public static int cx_utils_calendar_short_days = 2131951925;
  public static int cx_utils_calendar_short_hour = 2131951926;
  public static int cx_utils_calendar_short_hours = 2131951927;
  public static int cx_utils_calendar_short_milliseconds = 2131951928;
  public static int cx_utils_calendar_short_minute = 2131951929;
  public static int cx_utils_calendar_short_minutes = 2131951930;
  public static int cx_utils_calendar_short_month = 2131951931;
  public static int cx_utils_calendar_short_months = 2131951932;
  public static int cx_utils_calendar_short_seconds = 2131951933;
  public static int cx_utils_calendar_short_week = 2131951934;
  public static int cx_utils_calendar_short_weeks = 2131951935;
  public static int cx_utils_calendar_short_year = 2131951936;
  public static int cx_utils_calendar_short_years = 2131951937;
  /**
   * data_service, wear_service and workout_service have similar names but fall far apart, at
   * 2131951938, 2131952395 and 2131952396, since sorting places data near the middle of the table
   * and wear and workout near its end.
   */
  public static int data_service = 2131951938;
  public static int dow_DaysOfWeekNotSet = 2131951940;
  public static int drawer_close = 2131951942;
  public static int drawer_open = 2131951943;
  /**
   * err_UseDifferentAppToPickAFile comes before error_a11y_label because the underscore after err
   * sorts below the letter o.
   */
  public static int err_UseDifferentAppToPickAFile = 2131951952;
  public static int error_a11y_label = 2131951953;
  public static int error_icon_content_description = 2131951954;
  public static int exposed_dropdown_menu_content_description = 2131951955;
  public static int fab_transformation_scrim_behavior = 2131951956;
  public static int fab_transformation_sheet_behavior = 2131951957;
  /**
   * fcm_fallback_notification_channel_label is not next to notification_channel_reminder; it sorts
   * by its first letter and holds 2131951961.
   */
  public static int fcm_fallback_notification_channel_label = 2131951961;
  public static int hide_bottom_view_on_scroll_behavior = 2131951978;
  public static int icon_content_description = 2131951979;
  /**
   * incorrectValue at 2131951980 and noSuchEntry at 2131952311 are separate values, so code
   * telling the two cases apart by int comparison will not mix them up.
   */
  public static int incorrectValue = 2131951980;
  public static int item_view_role_description = 2131951981;
  /**
   * The three killActivities fields take 2131951984 to 2131951986 and are followed straight away
   * by kilometers_per_hour at 2131951987.
   */
  public static int killActivities_btnGoToDeveloperSettings = 2131951984;
  public static int killActivities_dialogMessage = 2131951985;
  public static int killActivities_dialogWarning = 2131951986;
  /**
   * kilometers_per_hour, metric_utils_kilometers_per_hour_string and unit_kilometers_per_hour are
   * three distinct ints, 2131951987, 2131952241 and 2131952385, so a test against one of them does
   * not match the others.
   */
  public static int kilometers_per_hour = 2131951987;
  public static int kilometers_string = 2131951988;
  /**
   * language holds 2131952130, a jump of over one hundred from kilometers_string at 2131951988.
   */
  public static int language = 2131952130;
  /**
   * The NEW and UPDATED suffixes are uppercase and come right after the languageState_ prefix,
   * giving 2131952132 and 2131952133.
   */
  public static int languageState_NEW = 2131952132;
  public static int languageState_UPDATED = 2131952133;
  /**
   * The m3_ block runs from 2131952202 to 2131952217, and material_ continues straight on from
   * 2131952218.
   */
  public static int m3_exceed_max_badge_text_suffix = 2131952202;
  public static int m3_ref_typeface_brand_medium = 2131952203;
  public static int m3_ref_typeface_brand_regular = 2131952204;
  public static int m3_ref_typeface_plain_medium = 2131952205;
  public static int m3_ref_typeface_plain_regular = 2131952206;
  public static int m3_sys_motion_easing_emphasized = 2131952207;
  public static int m3_sys_motion_easing_emphasized_accelerate = 2131952208;
  public static int m3_sys_motion_easing_emphasized_decelerate = 2131952209;
  public static int m3_sys_motion_easing_emphasized_path_data = 2131952210;
  public static int m3_sys_motion_easing_legacy = 2131952211;
  public static int m3_sys_motion_easing_legacy_accelerate = 2131952212;
  public static int m3_sys_motion_easing_legacy_decelerate = 2131952213;
  public static int m3_sys_motion_easing_linear = 2131952214;
  public static int m3_sys_motion_easing_standard = 2131952215;
  public static int m3_sys_motion_easing_standard_accelerate = 2131952216;
  public static int m3_sys_motion_easing_standard_decelerate = 2131952217;
  /**
   * The material_ fields fill 2131952218 to 2131952239 without a break; their order mixes clock,
   * motion, slider and timepicker names by spelling alone.
   */
  public static int material_clock_display_divider = 2131952218;
  public static int material_clock_toggle_content_description = 2131952219;
  public static int material_hour_24h_suffix = 2131952220;
  public static int material_hour_selection = 2131952221;
  public static int material_hour_suffix = 2131952222;
  public static int material_minute_selection = 2131952223;
  public static int material_minute_suffix = 2131952224;
  public static int material_motion_easing_accelerated = 2131952225;
  public static int material_motion_easing_decelerated = 2131952226;
  public static int material_motion_easing_emphasized = 2131952227;
  public static int material_motion_easing_linear = 2131952228;
  public static int material_motion_easing_standard = 2131952229;
  public static int material_slider_range_end = 2131952230;
  public static int material_slider_range_start = 2131952231;
  public static int material_slider_value = 2131952232;
  public static int material_timepicker_am = 2131952233;
  public static int material_timepicker_clock_mode_description = 2131952234;
  public static int material_timepicker_hour = 2131952235;
  public static int material_timepicker_minute = 2131952236;
  public static int material_timepicker_pm = 2131952237;
  public static int material_timepicker_select_time = 2131952238;
  public static int material_timepicker_text_input_mode_description = 2131952239;
  /**
   * meter_string, metric_utils_meter_string and unit_meter are three unrelated values, 2131952240,
   * 2131952243 and 2131952388; the same holds for the kilometers names and for miles_per_hour
   * against unit_miles_per_hour.
   */
  public static int meter_string = 2131952240;
  public static int metric_utils_kilometers_per_hour_string = 2131952241;
  public static int metric_utils_kilometers_string = 2131952242;
  public static int metric_utils_meter_string = 2131952243;
  public static int mila_string = 2131952244;
  public static int miles_per_hour = 2131952245;
  /**
   * The mtrl_ block is the longest unbroken run in the table: sixty-two names from 2131952246 to
   * 2131952307, one per line.
   */
  public static int mtrl_badge_numberless_content_description = 2131952246;
  public static int mtrl_checkbox_button_icon_path_checked = 2131952247;
  public static int mtrl_checkbox_button_icon_path_group_name = 2131952248;
  public static int mtrl_checkbox_button_icon_path_indeterminate = 2131952249;
  public static int mtrl_checkbox_button_icon_path_name = 2131952250;
  public static int mtrl_checkbox_button_path_checked = 2131952251;
  public static int mtrl_checkbox_button_path_group_name = 2131952252;
  public static int mtrl_checkbox_button_path_name = 2131952253;
  public static int mtrl_checkbox_button_path_unchecked = 2131952254;
  public static int mtrl_checkbox_state_description_checked = 2131952255;
  public static int mtrl_checkbox_state_description_indeterminate = 2131952256;
  public static int mtrl_checkbox_state_description_unchecked = 2131952257;
  public static int mtrl_chip_close_icon_content_description = 2131952258;
  public static int mtrl_exceed_max_badge_number_content_description = 2131952259;
  public static int mtrl_exceed_max_badge_number_suffix = 2131952260;
  public static int mtrl_picker_a11y_next_month = 2131952261;
  public static int mtrl_picker_a11y_prev_month = 2131952262;
  public static int mtrl_picker_announce_current_range_selection = 2131952263;
  public static int mtrl_picker_announce_current_selection = 2131952264;
  public static int mtrl_picker_announce_current_selection_none = 2131952265;
  public static int mtrl_picker_cancel = 2131952266;
  public static int mtrl_picker_confirm = 2131952267;
  public static int mtrl_picker_date_header_selected = 2131952268;
  public static int mtrl_picker_date_header_title = 2131952269;
  public static int mtrl_picker_date_header_unselected = 2131952270;
  public static int mtrl_picker_day_of_week_column_header = 2131952271;
  public static int mtrl_picker_end_date_description = 2131952272;
  public static int mtrl_picker_invalid_format = 2131952273;
  public static int mtrl_picker_invalid_format_example = 2131952274;
  public static int mtrl_picker_invalid_format_use = 2131952275;
  public static int mtrl_picker_invalid_range = 2131952276;
  public static int mtrl_picker_navigate_to_current_year_description = 2131952277;
  public static int mtrl_picker_navigate_to_year_description = 2131952278;
  public static int mtrl_picker_out_of_range = 2131952279;
  public static int mtrl_picker_range_header_only_end_selected = 2131952280;
  public static int mtrl_picker_range_header_only_start_selected = 2131952281;
  public static int mtrl_picker_range_header_selected = 2131952282;
  public static int mtrl_picker_range_header_title = 2131952283;
  public static int mtrl_picker_range_header_unselected = 2131952284;
  public static int mtrl_picker_save = 2131952285;
  public static int mtrl_picker_start_date_description = 2131952286;
  public static int mtrl_picker_text_input_date_hint = 2131952287;
  public static int mtrl_picker_text_input_date_range_end_hint = 2131952288;
  public static int mtrl_picker_text_input_date_range_start_hint = 2131952289;
  public static int mtrl_picker_text_input_day_abbr = 2131952290;
  public static int mtrl_picker_text_input_month_abbr = 2131952291;
  public static int mtrl_picker_text_input_year_abbr = 2131952292;
  public static int mtrl_picker_today_description = 2131952293;
  public static int mtrl_picker_toggle_to_calendar_input_mode = 2131952294;
  public static int mtrl_picker_toggle_to_day_selection = 2131952295;
  public static int mtrl_picker_toggle_to_text_input_mode = 2131952296;
  public static int mtrl_picker_toggle_to_year_selection = 2131952297;
  public static int mtrl_switch_thumb_group_name = 2131952298;
  public static int mtrl_switch_thumb_path_checked = 2131952299;
  public static int mtrl_switch_thumb_path_morphing = 2131952300;
  public static int mtrl_switch_thumb_path_name = 2131952301;
  public static int mtrl_switch_thumb_path_pressed = 2131952302;
  public static int mtrl_switch_thumb_path_unchecked = 2131952303;
  public static int mtrl_switch_track_decoration_path = 2131952304;
  public static int mtrl_switch_track_path = 2131952305;
  public static int mtrl_timepicker_cancel = 2131952306;
  public static int mtrl_timepicker_confirm = 2131952307;
  /**
   * noSuchEntry sorts just before the notification names and holds 2131952311.
   */
  public static int noSuchEntry = 2131952311;
  /**
   * notificationErrorReporter_ sorts ahead of notification_channel_reminder because capital E
   * (code 69) comes before the underscore (code 95).
   */
  public static int notificationErrorReporter_ApplicationError = 2131952312;
  public static int notificationErrorReporter_SqlError_DatabaseError = 2131952313;
  public static int notificationErrorReporter_SqlError_DiskIOError = 2131952314;
  public static int notificationErrorReporter_SqlError_UnableToOpenDatabaseFile = 2131952315;
  /**
   * The names notification_remainder_content_text and notification_running_content_text are kept
   * exactly as spelled; a lookup by name needs that exact spelling.
   */
  public static int notification_channel_reminder = 2131952316;
  public static int notification_remainder_content_text = 2131952317;
  public static int notification_running_content_text = 2131952318;
  public static int notification_running_title = 2131952319;
  /**
   * password_toggle_content_description and the four path_password names hold 2131952331 to
   * 2131952335 as one consecutive run.
   */
  public static int password_toggle_content_description = 2131952331;
  public static int path_password_eye = 2131952332;
  public static int path_password_eye_mask_strike_through = 2131952333;
  public static int path_password_eye_mask_visible = 2131952334;
  public static int path_password_strike_through = 2131952335;
  /**
   * ringtonePreference_selectFile is separate from the cx_preferences_ringtone group and holds
   * 2131952360, well above that group.
   */
  public static int ringtonePreference_selectFile = 2131952360;
  /**
   * search_menu_title, searchbar_scrolling_view_behavior and the two searchview names follow in
   * that order because the underscore sorts below b, and b below v.
   */
  public static int search_menu_title = 2131952368;
  public static int searchbar_scrolling_view_behavior = 2131952369;
  public static int searchview_clear_text_content_description = 2131952370;
  public static int searchview_navigation_content_description = 2131952371;
  public static int side_sheet_accessibility_pane_title = 2131952372;
  public static int side_sheet_behavior = 2131952373;
  public static int status_bar_notification_info_overflow = 2131952374;
  /**
   * summary_logOperations and title_logOperations hold the adjacent values 2131952375 and
   * 2131952376 only because no other name sorts between them.
   */
  public static int summary_logOperations = 2131952375;
  public static int title_logOperations = 2131952376;
  public static int tp_setNow = 2131952377;
  /**
   * tts_NoTtsSupport holds 2131952383, just before the unit_ group starts at 2131952384.
   */
  public static int tts_NoTtsSupport = 2131952383;
  /**
   * The unit_ fields take eight consecutive values, 2131952384 to 2131952391, ordered by spelling:
   * kg, kilometers_per_hour, km, lb, meter, mi, miles_per_hour, yard.
   */
  public static int unit_kg = 2131952384;
  public static int unit_kilometers_per_hour = 2131952385;
  public static int unit_km = 2131952386;
  public static int unit_lb = 2131952387;
  public static int unit_meter = 2131952388;
  public static int unit_mi = 2131952389;
  public static int unit_miles_per_hour = 2131952390;
  public static int unit_yard = 2131952391;
  /**
   * unknownTrackLength holds 2131952392 and sorts after every unit_ name because the letter k
   * comes after the underscore.
   */
  public static int unknownTrackLength = 2131952392;
  public static int wear_service = 2131952395;
  public static int workout_service = 2131952396;
  /**
   * Largest value in the table, 2131952397. That is 15531250 below Integer.MAX_VALUE of
   * 2147483647, so every value here is a positive int.
   */
  public static int yard_string = 2131952397;
}
