/*
 * Appends label, value and unit rows to a TableLayout, each preceded by a divider row whose
 * drawable depends on the dark-theme flag. The caller must set table, context, the two text
 * colours and darkTheme before addRow is called, because every row reads them. resolveThemeColor
 * can supply those colours from the context's current theme.
 */
package app.table;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.layouts.ThemeDrawableIds;

public abstract class TableRowBuilder
{
   public TableLayout table;
   public Context     context;
   public boolean darkTheme;
   public int secondaryTextColor;
   public int primaryTextColor;

   /**
    * Adds two children to the table: first a divider row, then the data row with three text
    * columns.
    */
   public final void addRow(String title, String value, String unitName)
   {
      Context context = this.context;
      TableRow divider = new TableRow(context);
      if(darkTheme)
      {
         divider.setBackgroundResource(ThemeDrawableIds.cx_list_divider_material_dark);
      }
      else
      {
         divider.setBackgroundResource(ThemeDrawableIds.cx_list_divider_material_light);
      }
      table.addView(divider);
      TableRow row = new TableRow(context);
      // 48 dp converted to pixels for this screen's density. At density 2.0 that is 96 px.
      float minHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, context.getResources().getDisplayMetrics());
      row.setMinimumHeight((int) minHeightPx);
      table.addView(row);
      // 3 dp of horizontal padding, truncated to whole pixels. At density 1.5, 4.5 becomes 4.
      int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.getResources().getDisplayMetrics());
      // Weight 1 lets the label take all spare width, which pushes the value and unit columns to
      // the right edge.
      TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT, 1.f);

      TextView label = new TextView(context);
      label.setLayoutParams(layoutParams1);
      label.setText(title);
      label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      label.setTextColor(primaryTextColor);
      row.addView(label);

      // One params object is shared by the value and unit views. Both wrap their content and have
      // no weight.
      TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
      TextView text1 = new TextView(context);
      text1.setLayoutParams(layoutParams2);
      text1.setText(value);
      text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      text1.setGravity(Gravity.CENTER);
      text1.setPadding(paddingPx, 0, paddingPx, 0);
      text1.setTextColor(primaryTextColor);
      row.addView(text1);

      TextView text2 = new TextView(context);
      text2.setLayoutParams(layoutParams2);
      text2.setText(unitName);
      text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      text2.setGravity(Gravity.CENTER);
      text2.setPadding(paddingPx, 0, paddingPx, 0);
      // The unit text uses the secondary colour so it reads as lighter than the value.
      text2.setTextColor(secondaryTextColor);
      row.addView(text2);
   }

   /**
    * Resolves the attribute through the current theme, then reads the same attribute from the
    * resource in typedValue.data. It returns white when that resource gives no colour.
    */
   public final int resolveThemeColor(int resId)
   {
      TypedValue typedValue = new TypedValue();
      context.getTheme().resolveAttribute(resId, typedValue, true);
      TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, new int[]{resId});
      int color = typedArray.getColor(0, Color.WHITE);
      // The TypedArray must be recycled after reading so it can be reused.
      typedArray.recycle();

      return color;
   }
}
