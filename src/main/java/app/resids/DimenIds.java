/*
 * Static integer resource ids for dimension values such as margins, paddings and gaps, referenced
 * by name instead of literal ids.
 */
package app.resids;

public final class DimenIds
{
	public static int card_margin = 2131165315;
	public static int single_padding = 2131166052;
	public static int double_padding = 2131165397;
	public static int max_padding = 2131165834;
	public static int header_gap = 2131165403;
	public static int row_gap = 2131166047;

}
