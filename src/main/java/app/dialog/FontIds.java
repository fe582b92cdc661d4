/*
 * Integer constants written in hexadecimal, one per font name. The same names in ViewIds hold
 * different values.
 */
package app.dialog;

public final class FontIds {
	public static int firasans_light = 0x7f090000;
	public static int firasans_medium = 0x7f090001;
	public static int firasans_regular = 0x7f090002;
	public static int roboto_light = 0x7f090003;
	public static int roboto_medium = 0x7f090004;
	public static int roboto_regular = 0x7f090006;
}
