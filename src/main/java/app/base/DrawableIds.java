/*
 * Gives each of a fixed set of names its own distinct int, held in public static fields, with no
 * methods and no state beyond the fields themselves. Field names run in alphabetical order, and
 * every value is larger than the value of the field above it, so a name's place in the listing
 * matches the order of its number. Values come in runs of consecutive integers, broken by gaps
 * where numbers are skipped. Callers read a field directly by name, and no field depends on
 * another, so the order of use never matters.
 */
package app.base;

/**
 * The class is final, so it cannot be subclassed. The fields are not final, so they are not
 * compile-time constants and are not inlined into other classes. Each use therefore reads the
 * current field value at run time, and a reassignment made anywhere would be seen by every later
 * reader.
 */
public final class DrawableIds {

    /**
     * This field starts an unbroken run: the 79 fields through abc_vector_test take every integer
     * from 2131230770 to 2131230848. Since 2131230770 + 78 = 2131230848, each entry in this block
     * is exactly one more than the entry above it.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230770;

    public static int abc_action_bar_item_background_material = 2131230771;

    public static int abc_btn_borderless_material = 2131230772;

    public static int abc_btn_check_material = 2131230773;

    public static int abc_btn_check_material_anim = 2131230774;

    public static int abc_btn_check_to_on_mtrl_000 = 2131230775;

    public static int abc_btn_check_to_on_mtrl_015 = 2131230776;

    public static int abc_btn_colored_material = 2131230777;

    public static int abc_btn_default_mtrl_shape = 2131230778;

    public static int abc_btn_radio_material = 2131230779;

    public static int abc_btn_radio_material_anim = 2131230780;

    public static int abc_btn_radio_to_on_mtrl_000 = 2131230781;

    public static int abc_btn_radio_to_on_mtrl_015 = 2131230782;

    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230783;

    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230784;

    public static int abc_cab_background_internal_bg = 2131230785;

    public static int abc_cab_background_top_material = 2131230786;

    public static int abc_cab_background_top_mtrl_alpha = 2131230787;

    public static int abc_control_background_material = 2131230788;

    public static int abc_dialog_material_background = 2131230789;

    public static int abc_edit_text_material = 2131230790;

    public static int abc_ic_ab_back_material = 2131230791;

    public static int abc_ic_arrow_drop_right_black_24dp = 2131230792;

    public static int abc_ic_clear_material = 2131230793;

    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230794;

    public static int abc_ic_go_search_api_material = 2131230795;

    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230796;

    public static int abc_ic_menu_cut_mtrl_alpha = 2131230797;

    public static int abc_ic_menu_overflow_material = 2131230798;

    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230799;

    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230800;

    public static int abc_ic_menu_share_mtrl_alpha = 2131230801;

    public static int abc_ic_search_api_material = 2131230802;

    public static int abc_ic_voice_search_api_material = 2131230803;

    public static int abc_item_background_holo_dark = 2131230804;

    public static int abc_item_background_holo_light = 2131230805;

    public static int abc_list_divider_material = 2131230806;

    public static int abc_list_divider_mtrl_alpha = 2131230807;

    public static int abc_list_focused_holo = 2131230808;

    public static int abc_list_longpressed_holo = 2131230809;

    public static int abc_list_pressed_holo_dark = 2131230810;

    public static int abc_list_pressed_holo_light = 2131230811;

    public static int abc_list_selector_background_transition_holo_dark = 2131230812;

    public static int abc_list_selector_background_transition_holo_light = 2131230813;

    public static int abc_list_selector_disabled_holo_dark = 2131230814;

    public static int abc_list_selector_disabled_holo_light = 2131230815;

    public static int abc_list_selector_holo_dark = 2131230816;

    public static int abc_list_selector_holo_light = 2131230817;

    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230818;

    public static int abc_popup_background_mtrl_mult = 2131230819;

    public static int abc_ratingbar_indicator_material = 2131230820;

    public static int abc_ratingbar_material = 2131230821;

    public static int abc_ratingbar_small_material = 2131230822;

    public static int abc_scrubber_control_off_mtrl_alpha = 2131230823;

    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230824;

    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230825;

    public static int abc_scrubber_primary_mtrl_alpha = 2131230826;

    public static int abc_scrubber_track_mtrl_alpha = 2131230827;

    public static int abc_seekbar_thumb_material = 2131230828;

    public static int abc_seekbar_tick_mark_material = 2131230829;

    public static int abc_seekbar_track_material = 2131230830;

    public static int abc_spinner_mtrl_am_alpha = 2131230831;

    public static int abc_spinner_textfield_background_material = 2131230832;

    public static int abc_star_black_48dp = 2131230833;

    public static int abc_star_half_black_48dp = 2131230834;

    public static int abc_switch_thumb_material = 2131230835;

    public static int abc_switch_track_mtrl_alpha = 2131230836;

    public static int abc_tab_indicator_material = 2131230837;

    public static int abc_tab_indicator_mtrl_alpha = 2131230838;

    public static int abc_text_cursor_material = 2131230839;

    public static int abc_text_select_handle_left_mtrl = 2131230840;

    public static int abc_text_select_handle_middle_mtrl = 2131230841;

    public static int abc_text_select_handle_right_mtrl = 2131230842;

    public static int abc_textfield_activated_mtrl_alpha = 2131230843;

    public static int abc_textfield_default_mtrl_alpha = 2131230844;

    public static int abc_textfield_search_activated_mtrl_alpha = 2131230845;

    public static int abc_textfield_search_default_mtrl_alpha = 2131230846;

    public static int abc_textfield_search_material = 2131230847;

    /**
     * This ends the opening run. The next field, avd_hide_password, jumps to 2131231003, so the
     * 154 values from 2131230849 through 2131231002 belong to no field here.
     */
    public static int abc_vector_test = 2131230848;

    /**
     * The two avd entries are consecutive, at 2131231003 and 2131231004. From here to the end,
     * though, the listing breaks into short runs, so a value cannot be worked out from its
     * neighbour's without checking for a gap.
     */
    public static int avd_hide_password = 2131231003;

    public static int avd_show_password = 2131231004;

    /**
     * 2131231018 and 2131231020 differ by two, so 2131231019 lies between them and is assigned to
     * no field.
     */
    public static int baseline_folder_black_36 = 2131231018;

    public static int baseline_insert_drive_file_black_24 = 2131231020;

    /**
     * bm_empty_list stands alone at 2131231037, which is 17 above the field before it and 18 below
     * btn_checkbox_checked_mtrl.
     */
    public static int bm_empty_list = 2131231037;

    /**
     * The four checkbox entries take the consecutive values 2131231055 to 2131231058.
     */
    public static int btn_checkbox_checked_mtrl = 2131231055;

    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231056;

    public static int btn_checkbox_unchecked_mtrl = 2131231057;

    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231058;

    /**
     * The radio entries resume at 2131231061, skipping 2131231059 and 2131231060, then run
     * unbroken to 2131231064. After that, 22 values go unused before common_full_open_on_phone.
     */
    public static int btn_radio_off_mtrl = 2131231061;

    public static int btn_radio_off_to_on_mtrl_animation = 2131231062;

    public static int btn_radio_on_mtrl = 2131231063;

    public static int btn_radio_on_to_off_mtrl_animation = 2131231064;

    /**
     * The 19 common_ entries form one run from 2131231087 through 2131231105, since 2131231087 +
     * 18 = 2131231105.
     */
    public static int common_full_open_on_phone = 2131231087;

    public static int common_google_signin_btn_icon_dark = 2131231088;

    public static int common_google_signin_btn_icon_dark_focused = 2131231089;

    public static int common_google_signin_btn_icon_dark_normal = 2131231090;

    public static int common_google_signin_btn_icon_dark_normal_background = 2131231091;

    public static int common_google_signin_btn_icon_disabled = 2131231092;

    public static int common_google_signin_btn_icon_light = 2131231093;

    public static int common_google_signin_btn_icon_light_focused = 2131231094;

    public static int common_google_signin_btn_icon_light_normal = 2131231095;

    public static int common_google_signin_btn_icon_light_normal_background = 2131231096;

    public static int common_google_signin_btn_text_dark = 2131231097;

    public static int common_google_signin_btn_text_dark_focused = 2131231098;

    public static int common_google_signin_btn_text_dark_normal = 2131231099;

    public static int common_google_signin_btn_text_dark_normal_background = 2131231100;

    public static int common_google_signin_btn_text_disabled = 2131231101;

    public static int common_google_signin_btn_text_light = 2131231102;

    public static int common_google_signin_btn_text_light_focused = 2131231103;

    public static int common_google_signin_btn_text_light_normal = 2131231104;

    public static int common_google_signin_btn_text_light_normal_background = 2131231105;

    /**
     * The cx entries run from 2131231111 to 2131231115 and the design entries from 2131231122 to
     * 2131231126. The six values 2131231116 to 2131231121 between the two runs are left out.
     */
    public static int cx_ic_2_privacy = 2131231111;

    public static int cx_list_divider_material_dark = 2131231112;

    public static int cx_list_divider_material_dark_inset = 2131231113;

    public static int cx_list_divider_material_light = 2131231114;

    public static int cx_list_divider_material_light_inset = 2131231115;

    public static int design_fab_background = 2131231122;

    public static int design_ic_visibility = 2131231123;

    public static int design_ic_visibility_off = 2131231124;

    public static int design_password_eye = 2131231125;

    public static int design_snackbar_background = 2131231126;

    /**
     * The googleg and hardware_keyboard names each hold a pair of consecutive values, 2131231162
     * and 2131231163, then 2131231173 and 2131231174. The nine integers between the pairs are
     * unused.
     */
    public static int googleg_disabled_color_18 = 2131231162;

    public static int googleg_standard_color_18 = 2131231163;

    public static int hardware_keyboard_holo_dark = 2131231173;

    public static int hardware_keyboard_holo_light = 2131231174;

    /**
     * ic_arrow_back_black_24 at 2131231181 is followed by 2131231185, skipping three values. From
     * ic_clear_black_24 the run is unbroken up to ic_launcher at 2131231194.
     */
    public static int ic_arrow_back_black_24 = 2131231181;

    public static int ic_clear_black_24 = 2131231185;

    public static int ic_clock_black_24dp = 2131231186;

    public static int ic_done_black_24dp = 2131231187;

    /**
     * The three ic_group_expander entries take 2131231188, 2131231189 and 2131231190, in the same
     * alphabetical order as their suffixes: none, collapse, expand.
     */
    public static int ic_group_expander_holo_light = 2131231188;

    public static int ic_group_expander_holo_light_collapse = 2131231189;

    public static int ic_group_expander_holo_light_expand = 2131231190;

    public static int ic_help_black_24dp = 2131231191;

    public static int ic_imageloader_no_image = 2131231192;

    public static int ic_keyboard_black_24dp = 2131231193;

    public static int ic_launcher = 2131231194;

    /**
     * Skips 2131231195 after ic_launcher; the next run then stays gap-free up to
     * ic_notification_drabedex_samll at 2131231204.
     */
    public static int ic_m3_chip_check = 2131231196;

    public static int ic_m3_chip_checked_circle = 2131231197;

    public static int ic_m3_chip_close = 2131231198;

    public static int ic_mtrl_checked_circle = 2131231199;

    public static int ic_mtrl_chip_checked_black = 2131231200;

    public static int ic_mtrl_chip_checked_circle = 2131231201;

    public static int ic_mtrl_chip_close_circle = 2131231202;

    public static int ic_notification_drabedex = 2131231203;

    public static int ic_notification_drabedex_samll = 2131231204;

    /**
     * After ic_notification_drabedex_samll at 2131231204, one value is skipped before 2131231206.
     * Two more, 2131231208 and 2131231209, are skipped before ic_warning_black_24dp at 2131231210.
     */
    public static int ic_search_black_24 = 2131231206;

    public static int ic_settings_black_24dp = 2131231207;

    public static int ic_warning_black_24dp = 2131231210;

    /**
     * The m3 entries take the twelve values 2131231266 to 2131231277. material_cursor_drawable
     * then starts the next run at 2131231279, leaving 2131231278 unused.
     */
    public static int m3_appbar_background = 2131231266;

    public static int m3_avd_hide_password = 2131231267;

    public static int m3_avd_show_password = 2131231268;

    public static int m3_bottom_sheet_drag_handle = 2131231269;

    public static int m3_password_eye = 2131231270;

    public static int m3_popupmenu_background_overlay = 2131231271;

    public static int m3_radiobutton_ripple = 2131231272;

    public static int m3_selection_control_ripple = 2131231273;

    public static int m3_tabs_background = 2131231274;

    public static int m3_tabs_line_indicator = 2131231275;

    public static int m3_tabs_rounded_line_indicator = 2131231276;

    public static int m3_tabs_transparent_background = 2131231277;

    /**
     * Ten consecutive values, 2131231279 through 2131231288, cover the material entries. The mtrl
     * block that follows begins 17 higher, at 2131231305.
     */
    public static int material_cursor_drawable = 2131231279;

    public static int material_ic_calendar_black_24dp = 2131231280;

    public static int material_ic_clear_black_24dp = 2131231281;

    public static int material_ic_edit_black_24dp = 2131231282;

    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231283;

    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231284;

    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231285;

    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231286;

    public static int material_ic_menu_arrow_down_black_24dp = 2131231287;

    public static int material_ic_menu_arrow_up_black_24dp = 2131231288;

    /**
     * This is the longest run after the first: 37 mtrl fields from 2131231305 to 2131231341. Since
     * 2131231305 + 36 = 2131231341, each checkbox, switch and tab entry is one above the entry
     * before it.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131231305;

    public static int mtrl_checkbox_button = 2131231306;

    public static int mtrl_checkbox_button_checked_unchecked = 2131231307;

    public static int mtrl_checkbox_button_icon = 2131231308;

    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231309;

    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231310;

    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231311;

    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231312;

    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231313;

    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231314;

    public static int mtrl_checkbox_button_unchecked_checked = 2131231315;

    public static int mtrl_dialog_background = 2131231316;

    public static int mtrl_dropdown_arrow = 2131231317;

    public static int mtrl_ic_arrow_drop_down = 2131231318;

    public static int mtrl_ic_arrow_drop_up = 2131231319;

    public static int mtrl_ic_cancel = 2131231320;

    public static int mtrl_ic_check_mark = 2131231321;

    public static int mtrl_ic_checkbox_checked = 2131231322;

    public static int mtrl_ic_checkbox_unchecked = 2131231323;

    public static int mtrl_ic_error = 2131231324;

    public static int mtrl_ic_indeterminate = 2131231325;

    public static int mtrl_navigation_bar_item_background = 2131231326;

    public static int mtrl_popupmenu_background = 2131231327;

    public static int mtrl_popupmenu_background_overlay = 2131231328;

    public static int mtrl_switch_thumb = 2131231329;

    public static int mtrl_switch_thumb_checked = 2131231330;

    public static int mtrl_switch_thumb_checked_pressed = 2131231331;

    public static int mtrl_switch_thumb_checked_unchecked = 2131231332;

    public static int mtrl_switch_thumb_pressed = 2131231333;

    public static int mtrl_switch_thumb_pressed_checked = 2131231334;

    public static int mtrl_switch_thumb_pressed_unchecked = 2131231335;

    public static int mtrl_switch_thumb_unchecked = 2131231336;

    public static int mtrl_switch_thumb_unchecked_checked = 2131231337;

    public static int mtrl_switch_thumb_unchecked_pressed = 2131231338;

    public static int mtrl_switch_track = 2131231339;

    public static int mtrl_switch_track_decoration = 2131231340;

    public static int mtrl_tabs_default_indicator = 2131231341;

    /**
     * navigation_empty_icon stands alone at 2131231351, ten above mtrl_tabs_default_indicator and
     * nine below noise_background.
     */
    public static int navigation_empty_icon = 2131231351;

    /**
     * noise_background and the twelve notification and notify entries form a run of 13 values,
     * from 2131231360 through 2131231372.
     */
    public static int noise_background = 2131231360;

    public static int notification_action_background = 2131231361;

    public static int notification_bg = 2131231362;

    public static int notification_bg_low = 2131231363;

    public static int notification_bg_low_normal = 2131231364;

    public static int notification_bg_low_pressed = 2131231365;

    public static int notification_bg_normal = 2131231366;

    public static int notification_bg_normal_pressed = 2131231367;

    public static int notification_icon_background = 2131231368;

    public static int notification_template_icon_bg = 2131231369;

    public static int notification_template_icon_low_bg = 2131231370;

    public static int notification_tile_bg = 2131231371;

    public static int notify_panel_notification_icon_bg = 2131231372;

    /**
     * outline_arrow_back_white_24 stands alone at 2131231378. The picker entries after it run
     * unbroken for 15 values, from 2131231387 through 2131231401.
     */
    public static int outline_arrow_back_white_24 = 2131231378;

    public static int picker_button_normal = 2131231387;

    public static int picker_horizontal_foreground = 2131231388;

    public static int picker_keyboard_btn_background = 2131231389;

    public static int picker_keyboard_btn_center_normal = 2131231390;

    public static int picker_keyboard_btn_center_pressed = 2131231391;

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

    /**
     * Runs get shorter toward the end. The progress pair sits at 2131231407 and 2131231408, and
     * the ripple trio at 2131231439 to 2131231441, with 30 unused values between them.
     */
    public static int progress_horizontal_material_dark = 2131231407;

    public static int progress_horizontal_material_light = 2131231408;

    public static int ripple_circle_mask = 2131231439;

    public static int ripple_circle_shadow = 2131231440;

    public static int ripple_shadow_rectangle = 2131231441;

    /**
     * test_level_drawable at 2131231475 is the only field between the ripple and tooltip runs. It
     * is 34 above ripple_shadow_rectangle and 11 below tooltip_frame_dark.
     */
    public static int test_level_drawable = 2131231475;

    public static int tooltip_frame_dark = 2131231486;

    public static int tooltip_frame_light = 2131231487;

    /**
     * The last pair skips 2131231488 after tooltip_frame_light. triple_toggle_button_on, at
     * 2131231490, holds the largest value in the listing, so a new field placed after it in name
     * order must take a higher number to keep values rising down the listing.
     */
    public static int triple_toggle_button_off = 2131231489;

    public static int triple_toggle_button_on = 2131231490;

}
