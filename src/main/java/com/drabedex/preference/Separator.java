/*
 * Section header view that inflates its own layout into itself and shows a single title. The title
 * comes from the same Preference styleable attribute that Preference reads, and can later be
 * replaced by text or a string resource. setTheme takes only the title font from the theme's
 * preference style.
 */
package com.drabedex.preference;

import com.drabedex.theme.PreferenceTheme;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Separator extends LinearLayout
{
  public final TextView titleView;

  public Separator(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater)context.getSystemService
        (Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.preference_separator_material, this, true);

    titleView = (TextView)findViewById(android.R.id.title);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference);
    String title = a.getString(R.styleable.Preference_cxPreferenceTitle);
    // An empty or missing attribute leaves whatever text the layout defines.
    if(!TextUtils.isEmpty(title))
      titleView.setText(title);

    a.recycle();
  }

  public void setTheme(PreferenceTheme theme)
  {
    titleView.setTypeface(theme.getPreferenceStyle().getTitleFont());
  }

  /**
   * Both setTextColor and setTitleColor pass the int to TextView.setTextColor(int), which treats
   * it as a color value.
   */
  public void setTextColor(int res)
  {
    this.titleView.setTextColor(res);
  }

  public void setTitle(String title)
  {
    titleView.setText(title);
  }

  public void setTitleColor(int res)
  {
    this.titleView.setTextColor(res);
  }

  public void setTitle(int resId)
  {
    String title = getContext().getString(resId);
    titleView.setText(title);
  }
}
