/*
 * Static integer resource ids for prompt and notice strings.
 */
package app.resids;

public final class StringIds
{
	public static int prompt_title = 2131558429;
	public static int notice_text = 2131558513;
	public static int prompt_message = 2131558430;
	public static int prompt_message_detail = 2131558431;
}
