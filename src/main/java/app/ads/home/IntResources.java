/*
 * Holds integer resource identifiers as mutable static fields. Their values are set once, in the
 * static initializer, when the class is first loaded.
 */
package app.ads.home;

public final class IntResources {
    public static int abc_action_bar_embed_tabs;
    public static int abc_config_actionMenuItemAllCaps;
    public static int cx_isTablet;
    public static int enable_system_alarm_service_default;
    public static int enable_system_foreground_service_default;
    public static int enable_system_job_service_default;
    public static int is10InchTablet;
    public static int mtrl_btn_textappearance_all_caps;
    public static int workmanager_test_configuration;

    static {
        // Assignment order differs from declaration order. Each field is set independently, so the
        // order has no effect.
        cx_isTablet = 2131034114;
        enable_system_alarm_service_default = 2131034115;
        enable_system_job_service_default = 2131034117;
        workmanager_test_configuration = 2131034120;
        enable_system_foreground_service_default = 2131034116;
        abc_action_bar_embed_tabs = 2131034112;
        is10InchTablet = 2131034118;
        abc_config_actionMenuItemAllCaps = 2131034113;
        mtrl_btn_textappearance_all_caps = 2131034119;
    }
}
