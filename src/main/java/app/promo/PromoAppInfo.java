package app.promo;

/**
 * 
 * @brief Holds app promo data.
 * 
 *
 */
public final class PromoAppInfo {
	/** Res id for the app icon */
	public int iconResId;
	/** The app title */
	public String title;
	/** The app subtitle */
	public String subtitle;
	/** Rating value */
	public double rating;
	/** Download text */
	public String downloads;
	/** Link opened when the row is clicked */
	public String link;
}
