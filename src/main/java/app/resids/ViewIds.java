/*
 * Static integer resource ids for views, referenced by name when code refers to a view. They are
 * grouped into general screen views, overlay views, and views for purchase, drive, gauge and
 * status badge.
 */
package app.resids;

public final class ViewIds
{
    public static int card_view = 2131362010;
    public static int description = 2131362138;
    public static int state_button = 2131362761;
    public static int title = 2131362825;
    public static int state_btnCancel = 2131362760;
    public static int screen_wait = 2131362694;
    public static int screen_main = 2131362693;
    public static int moreInfo = 2131362485;
    public static int error_textview = 2131362189;
    public static int list = 2131362418;

    public static int overlay_root = 2131361799;
    public static int overlay_content = 2131361800;
    public static int overlay_panel = 2131361954;
    public static int overlay_footer = 2131362855;

    public static int free_or_premium = 2131362225;
    public static int button_purchase = 2131362001;
    public static int button_drive = 2131362000;
    public static int gas_gauge = 2131362227;
    public static int status_badge = 2131362002;

}
