package app.promo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 
 * @brief Base layout view for promo views.
 *
 */
public class PromoBaseLayout extends LinearLayout {

	/**
	 * Two-argument constructor lets this view be inflated from XML layouts.
	 */
	public PromoBaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
