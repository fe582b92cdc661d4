/*
 * Inflates a compound view of a label text and a value text and applies the ValueLabelView XML
 * attributes to them. Only attributes actually set in the layout are visited, and each is mapped
 * to text, size or color on one of the two TextViews. The getters and setters then give direct
 * access to those views.
 */
package com.drabedex.body.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabedex.body.ui.R;
import com.drabedex.view.DpUtils;

public class ValueLabelView extends FrameLayout
{
  public final TextViews views;

  public ValueLabelView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    LayoutInflater.from(context).inflate(R.layout.view_value_label, this);

    views = new TextViews();
    views.label = findViewById(R.id.label_text);
    views.value = findViewById(R.id.value_text);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValueLabelView);
    // getIndexCount counts only attributes present in the layout, so unset ones keep the inflated
    // layout's styling rather than the fallbacks below.
    int N = a.getIndexCount();
    for (int i = 0; i < N; ++i) {
      int attr = a.getIndex(i);
      if (attr == R.styleable.ValueLabelView_valueText) {
        views.value.setText(a.getText(R.styleable.ValueLabelView_valueText));
      } else if (attr == R.styleable.ValueLabelView_labelText) {
        views.label.setText(a.getText(R.styleable.ValueLabelView_labelText));
      } else if (attr == R.styleable.ValueLabelView_valueSize) {
          // getDimension returns pixels, hence COMPLEX_UNIT_PX below; the 18dp fallback is
          // converted to pixels to match.
          float size = a.getDimension(R.styleable.ValueLabelView_valueSize, DpUtils.dpToPx(18.0F, context));
          views.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
      } else if (attr == R.styleable.ValueLabelView_labelSize) {
        float size = a.getDimension(R.styleable.ValueLabelView_labelSize, DpUtils.dpToPx(14.0F, context));
        views.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
      } else if (attr == R.styleable.ValueLabelView_labelColor) {
        int color = a.getColor(R.styleable.ValueLabelView_labelColor, -986896);
        views.label.setTextColor(color);
      } else if (attr == R.styleable.ValueLabelView_valueColor) {
        int color = a.getColor(R.styleable.ValueLabelView_valueColor, -986896);
        views.value.setTextColor(color);
      }
    }
    // Returns the TypedArray for reuse; it must not be read after this.
    a.recycle();
  }

  public TextView getLabelView()
  {
    return views.label;
  }

  public TextView getValueView()
  {
    return views.value;
  }

  public void setLabel(String label)
  {
    views.label.setText(label);
  }

  public void setValueText(String valueText)
  {
    views.value.setText(valueText);
  }

  public final class TextViews
  {
    public TextView label;
    public TextView value;
  }
}
