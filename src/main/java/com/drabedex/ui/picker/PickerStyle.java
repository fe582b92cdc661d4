/*
 * Collects the picker's look from layout attributes and builds the paints and foreground drawable
 * that the picker and its input draw with. The constructor first sets density-scaled defaults,
 * then lets applyStyle overwrite any attribute present in the layout. Only after that does it pick
 * the horizontal or vertical foreground resource and create textPaint and dividerPaint, so those
 * objects reflect the parsed values. The paints and paddings are public and read by other classes;
 * the touch controller, for instance, takes foregroundPadding and the item paddings when it is
 * constructed.
 */
package com.drabedex.ui.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.drabedex.utils.system.android.font.RobotoLightFont;
import com.drabedex.utils.system.android.font.RobotoReguralFont;
import com.drabedex.view.R;

public class PickerStyle
{
	public Context mContext;
	/**
	 * Number of items shown; stays 5 unless the layout sets it.
	 */
	public  int              mVisibleElements       = 5;
	public  int              foregroundVerticalRes  = R.drawable.picker_vertical_foreground;
	public  int              foregroundHorizontalRes = R.drawable.picker_horizontal_foreground;
	/**
	 * Resource id currently loaded into foregroundDrawable. It starts at 0, so the first
	 * setForegroundDrawableResId call with a nonzero id always loads.
	 */
	public  int     foregroundDrawableRes;
	public Paint            textPaint;
	public Typeface         textTypeface           = Typeface.DEFAULT;
	public int              textColor              = Color.BLACK;
	public float            textSize               = 20F;
	public int              dividerColor           = 0x19000000;
	public float            dividerSize            = 1;
	/**
	 * Null unless the layout sets an orientation; while null, isHorizontal is false and the
	 * vertical foreground is used.
	 */
	public Picker.Orientation mOrientation;
	public NinePatchDrawable backgroundDrawable;
	public NinePatchDrawable foregroundDrawable;
	public Rect              foregroundPadding;
	public Paint            dividerPaint;
	public int itemHorizontalPadding;
	public int itemVerticalPadding;
	public int mKeyboardResId;
	public int keyboardDividerRes = R.drawable.list_divider_material_light;

	public PickerStyle(Context context, AttributeSet attrs)
	{
		mContext = context;
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		// 8dp paddings and a 20dp text size are converted to pixels, e.g. 16 px at density 2; the
		// text size is truncated to a whole pixel.
		itemHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
		itemVerticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
		// Only attributes actually present in the layout are visited by applyStyle, so absent ones
		// keep the defaults set above.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Picker);
		applyStyle(a);

		// Runs after applyStyle so the orientation and any custom foreground ids read from the
		// layout decide which drawable loads.
		if (isHorizontal())
			setForegroundDrawableResId(foregroundHorizontalRes);
		else
			setForegroundDrawableResId(foregroundVerticalRes);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Falls back to the default typeface if setting the chosen one throws.
		try
		{
			textPaint.setTypeface(textTypeface);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			textPaint.setTypeface(Typeface.DEFAULT);
		}

		dividerPaint = new Paint();
		dividerPaint.setColor(dividerColor);
		dividerPaint.setStrokeWidth(dividerSize);
	}

	public Typeface getTextTypeface()
	{
		return textTypeface;
	}

	public boolean isHorizontal()
	{
		return mOrientation == Picker.Orientation.HORIZONTAL;
	}

	public void applyStyle(TypedArray attrs)
	{
		// getIndexCount and getIndex walk only the attributes that were set, mapping each back to
		// its styleable index.
		final int n = attrs.getIndexCount();
		for (int a = 0; a < n; a++)
		{
			int attr = attrs.getIndex(a);
			if (attr == R.styleable.Picker_cxPickerKeyboard)
				mKeyboardResId = attrs.getResourceId(attr, 0);

			else if (attr == R.styleable.Picker_cxPickerItemsVisible)
				mVisibleElements = attrs.getInt(attr, 3);

			else if (attr == R.styleable.Picker_cxPickerOrientation)
				mOrientation = Picker.Orientation.values()[attrs.getInt(attr, 0)];

			else if (attr == R.styleable.Picker_cxPickerTextColor)
				textColor = attrs.getColor(attr, textColor);

			else if (attr == R.styleable.Picker_cxPickerDividerColor)
				dividerColor = attrs.getColor(attr, dividerColor);

			else if (attr == R.styleable.Picker_cxPickerVerticalForeground)
			{
				foregroundVerticalRes = attrs.getResourceId(attr, 0);
			}

			else if (attr == R.styleable.Picker_cxPickerHorizontalForeground)
			{
				foregroundHorizontalRes = attrs.getResourceId(attr, 0);
			}

			else if (attr == R.styleable.Picker_cxPickerTextSize)
				textSize = attrs.getDimension(attr, 20);

			else if (attr == R.styleable.Picker_cxPickerDividerSize)
				dividerSize = (int) attrs.getDimension(attr, 1);

			else if (attr == R.styleable.Picker_cxPickerKeyboardDivider)
				keyboardDividerRes = attrs.getResourceId(attr, 1);

			else if (attr == R.styleable.Picker_cxPickerItemHorizontalPadding)
				itemHorizontalPadding = (int) attrs.getDimension(attr, 1);

			else if (attr == R.styleable.Picker_cxPickerItemVerticalPadding)
				itemVerticalPadding = (int) attrs.getDimension(attr, 1);

			else if (attr == R.styleable.Picker_cxPickerTextTypeface)
			{
				// 0 keeps the system default, and 1 and 2 load the regular and light font
				// singletons; any other value leaves the current typeface.
				int typeFace = attrs.getInt(attr, 0);
				if (typeFace == 0)
					textTypeface = Typeface.DEFAULT;

				else if (typeFace == 1)
					textTypeface = RobotoReguralFont.getInstance(mContext);

				else if (typeFace == 2)
					textTypeface = RobotoLightFont.getInstance(mContext);
			}
		}
	}

	public Paint getTextPaint()
	{
		return textPaint;
	}

	public void setForegroundDrawableResId(int res)
	{
		// Reloads only when the id changes, so repeated calls create no new drawable or padding
		// rect.
		if (this.foregroundDrawableRes != res)
		{
			foregroundDrawableRes = res;
			// The resource must be a nine-patch or the cast throws. Its padding becomes
			// foregroundPadding, which the touch controller uses to size the edge tap zones.
			foregroundDrawable = (NinePatchDrawable) mContext.getResources().getDrawable(res);
			foregroundPadding = new Rect();
			foregroundDrawable.getPadding(foregroundPadding);
		}
	}

	public int getKeyboardDividerRes()
	{
		return keyboardDividerRes;
	}
}
