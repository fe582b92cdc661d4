/*
 * Static integer constants that hold layout resource id values.
 */
package resources;

public final class LayoutIds
{
  public static int cx_app_translate=2131558471;
  public static int cx_app_translate_container=2131558472;
  public static int cx_app_translate_item=2131558473;
}
