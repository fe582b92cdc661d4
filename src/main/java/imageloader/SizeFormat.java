/*
 * Formats a byte count as megabytes with exactly two decimals in the default locale; for example,
 * 1572864 gives 1.50.
 */
package imageloader;

import java.text.NumberFormat;

public final class SizeFormat
{
    public static final NumberFormat format = NumberFormat.getNumberInstance();

    static
    {
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
    }

    public static String formatMegabytes(final long bytes)
    {
        final double mb = bytes / 1024.0 / 1024.0;
        return format.format(mb);
    }
}
