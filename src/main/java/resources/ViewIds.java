/*
 * Holds view resource ids as static int fields. Because they are not final, they are not
 * compile-time constants. Readers fetch them at run time, so an assignment anywhere changes what
 * every reader sees.
 */
package resources;

public final class ViewIds
{
  public static int listProgressLayout = 2131362420;
  public static int app_translate_empty_list = 2131361921;
  public static int app_translate_imgFlag=2131361922;
  public static int app_translate_info=2131361923;
  public static int app_translate_language=2131361924;
  public static int app_translate_list=2131361925;
  public static int app_translate_progress=2131361926;
  public static int app_translate_progressText=2131361927;
  public static int translateApp_btnMail=2131362841;
  public static int translateApp_layMain=2131362842;
  public static int translateApp_txtQuestion=2131362843;
}
