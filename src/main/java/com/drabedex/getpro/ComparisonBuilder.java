/*
 * Builds a free-versus-pro comparison table by appending rows to a given TableLayout. The
 * constructor keeps the table and context and loads a light typeface. addHeader adds the column
 * captions. Each entry method adds a divider row and then a three-cell row of feature title, free
 * value and pro value. Rows appear in call order, so the header should be added first and
 * useDarkTheme set before the entries it should affect. Sizes are given in dp and sp and converted
 * with the device's display metrics.
 */
package com.drabedex.getpro;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drabedex.promo.apps.R;
import com.drabedex.utils.system.android.font.RobotoLightFont;

public abstract class ComparisonBuilder
{
	/**
	 * Typeface for every cell; bold cells use its bold style.
	 */
	public Typeface mFontText;
	/**
	 * Picks the divider drawable; it is read on each entry call.
	 */
	public boolean mUseDarkTheme = false;

	public TableLayout mTableLayout;
	public Context mContext;
	public ComparisonBuilder(TableLayout tableLayout, Context context) {
		mTableLayout = tableLayout;
		mContext = context;
		mFontText = RobotoLightFont.getInstance(context);
	}

	/**
	 * Header row: an empty weighted first cell sits over the title column so the two captions line
	 * up over the value columns; the pro caption is bold.
	 */
	public void addHeader(String txtFree, String txtPro)
	{
		TableRow row = new TableRow(mContext);
		mTableLayout.addView(row);

		TableRow.LayoutParams textParams = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT,
						1.0f);

		// Weight 1 lets this blank cell take the spare width, as the title cells do in entry rows,
		// keeping the captions over their columns.
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(textParams);
		row.addView(textView);

		// 3 dp in pixels, truncated by the cast: at density 2.0 this is 6 px, at 1.5 it is 4.5,
		// stored as 4.
		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, mContext.getResources().getDisplayMetrics());

		textView = new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		textView.setText(txtFree);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(padding, 0, padding, 0);
		textView.setTypeface(mFontText);
		row.addView(textView);

		textView = new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		textView.setText(txtPro);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(padding, 0, padding, 0);
		textView.setTypeface(mFontText, Typeface.BOLD);
		row.addView(textView);
	}

	public void addYesNoEntry(String title, boolean free, boolean pro)
	{
		// The divider is an empty TableRow whose background is the list divider for the current
		// theme; having no children, it takes its height from that drawable.
		TableRow divider = new TableRow(mContext);
		if(mUseDarkTheme)
			divider.setBackgroundResource(R.drawable.list_divider_material_dark);
		else
			divider.setBackgroundResource(R.drawable.list_divider_material_light);
		mTableLayout.addView(divider);

		TableRow row = new TableRow(mContext);
		// At least 48 dp per row, e.g. 144 px at density 3.0.
		int dp48 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mContext.getResources().getDisplayMetrics());
		row.setMinimumHeight(dp48);
		mTableLayout.addView(row);

		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, mContext.getResources().getDisplayMetrics());

		// Weight 1 gives the title the spare width; MATCH_PARENT height lets the vertical-center
		// gravity center it within the 48 dp row.
		TableRow.LayoutParams textParams = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.MATCH_PARENT,
						1.0f);
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(textParams);
		textView.setBackgroundResource(R.drawable.picker_keyboard_btn_left);
		textView.setText(title);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setTypeface(mFontText);
		row.addView(textView);

		// No weight, so each value cell is only as wide as its text plus padding; both value cells
		// share this params object.
		textParams = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.MATCH_PARENT
		);
		textView = new TextView(mContext);
		textView.setLayoutParams(textParams);
		// "+" marks a feature the edition has, "-" one it lacks.
		textView.setText(free ? "+" : "-");
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(padding, 0, padding, 0);
		if(pro)
			textView.setTypeface(mFontText, Typeface.BOLD);
		else
			textView.setTypeface(mFontText);
		row.addView(textView);

		textView = new TextView(mContext);
		textView.setLayoutParams(textParams);
		// The pro cell is bold when the pro flag is true.
		textView.setText(pro ? "+" : "-");
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(padding, 0, padding, 0);
		if(pro)
			textView.setTypeface(mFontText, Typeface.BOLD);
		else
			textView.setTypeface(mFontText);
		row.addView(textView);
	}

	/**
	 * Same layout as addYesNoEntry, but the value cells show the given texts, the title has no
	 * button background and the pro text is always bold.
	 */
	public void addYesNoTextEntry(String title, String txtFree, String txtPro)
	{

		TableRow divider = new TableRow(mContext);
		if(mUseDarkTheme)
			divider.setBackgroundResource(R.drawable.list_divider_material_dark);
		else
			divider.setBackgroundResource(R.drawable.list_divider_material_light);
		mTableLayout.addView(divider);

		TableRow row = new TableRow(mContext);
		int dp48 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mContext.getResources().getDisplayMetrics());
		row.setMinimumHeight(dp48);
		mTableLayout.addView(row);

		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, mContext.getResources().getDisplayMetrics());

		TableRow.LayoutParams textParams = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.MATCH_PARENT,
						1.0f);
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(textParams);
		textView.setText(title);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setTypeface(mFontText);
		row.addView(textView);

		textParams = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.MATCH_PARENT
		);
		textView = new TextView(mContext);
		textView.setLayoutParams(textParams);
		textView.setText(txtFree);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(padding, 0, padding, 0);
		textView.setTypeface(mFontText);
		row.addView(textView);

		textView = new TextView(mContext);
		textView.setLayoutParams(textParams);
		textView.setText(txtPro);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(padding, 0, padding, 0);
		textView.setTypeface(mFontText, Typeface.BOLD);
		row.addView(textView);
	}

	/**
	 * Only divider rows added after this call use the new value.
	 */
	public void useDarkTheme(boolean value) {
		mUseDarkTheme = value;
	}
}
