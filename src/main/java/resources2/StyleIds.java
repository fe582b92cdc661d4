/*
 * Maps names of compat notification text styles and widget styles to int identifiers, kept in
 * non-final public static fields that are read at run time.
 */
package resources2;

public final class StyleIds {
    public static int TextAppearance_Compat_Notification = 2132017677;
    public static int TextAppearance_Compat_Notification_Info = 2132017678;
    public static int TextAppearance_Compat_Notification_Line2 = 2132017680;
    public static int TextAppearance_Compat_Notification_Time = 2132017683;
    public static int TextAppearance_Compat_Notification_Title = 2132017685;
    public static int Widget_Compat_NotificationActionContainer = 2132018049;
    public static int Widget_Compat_NotificationActionText = 2132018050;
    public static int Widget_Support_CoordinatorLayout = 2132018352;
}
