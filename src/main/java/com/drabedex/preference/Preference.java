/*
 * Builds a settings row by inflating a layout into this LinearLayout, then reading key, title and
 * summary from XML attributes and wiring click and long-click handlers onto the outer container.
 * Title and summary views are hidden when their text is empty, and onAttachedToWindow re-checks
 * both. A click moves focus and forwards to the registered preference click listener; a long click
 * runs the additional listener if one is set, otherwise shows the title in a toast. setEnabled
 * pushes the state down to the inner views and to the children of two widget frames, whose content
 * setTheme and the setWidgetImage methods can replace.
 */
package com.drabedex.preference;

import com.drabedex.style.preference.PreferenceStyle;
import com.drabedex.theme.PreferenceTheme;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Preference extends LinearLayout
{
  /**
   * Container that receives the click and long-click handlers and, through
   * setPreferenceAsClickable, the selectable background.
   */
  public final ViewGroup outerLayout;
  public final ViewGroup innerLayout;
  public final TextView summaryView;
  public final TextView titleView;
  public final TextView tagView;
  /**
   * Stays null unless the key attribute is non-empty or setKey is called; getKey turns null or
   * empty into an empty string.
   */
  public String key;
  /**
   * Last string passed to setSummary; onAttachedToWindow decides summary visibility from this
   * field rather than from the view's text.
   */
  public String summary;
  public final SharedPreferences preferences;

  public Preference(final Context context, AttributeSet attrs)
  {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Attaching to this view makes the inflated views its children, which the findViewById calls
    // below depend on.
    inflater.inflate(R.layout.cx_preference, this, true);
    setOrientation(LinearLayout.VERTICAL);

    preferences = PreferenceManager.getDefaultSharedPreferences(context);

    Resources res = context.getResources();

    titleView = (TextView)findViewById(android.R.id.title);
    summaryView = (TextView)findViewById(android.R.id.summary);
    tagView = (TextView)findViewById(R.id.preference_txtTag);
    innerLayout = (ViewGroup)findViewById(R.id.preference_layInnerLayout);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference);
    String key = a.getString(R.styleable.Preference_key);
    if(!TextUtils.isEmpty(key))
      this.key = key;

    String title = a.getString(R.styleable.Preference_cxPreferenceTitle);
    if(!TextUtils.isEmpty(title))
      titleView.setText(title);

    String s = a.getString(R.styleable.Preference_cxPreferenceSummary);
    // Only null is skipped, so an empty summary attribute still reaches setSummary, which then
    // hides the summary view.
    if(s != null)
      setSummary(s);

    a.recycle();

    outerLayout = (ViewGroup) findViewById(R.id.preference_layOuterContainer);

    // The instanceof test sees the runtime class even inside this base constructor, so
    // ConditionalTimePreference instances get no handlers here.
    if(!(this instanceof ConditionalTimePreference)) {
      outerLayout.setOnClickListener(itemClickListener);
      outerLayout.setOnLongClickListener(itemLongClickListener);
    }
  }

  public String getKey()
  {
    if(!TextUtils.isEmpty(key)) return key;
    else return "";
  }

  /**
   * Returns a summary.
   */
  public String getSummary()
  {
    // Spannable text is converted to a plain String; otherwise the text is cast directly, so it
    // must already be a String.
    if (summaryView.getText() instanceof SpannableString)
      return ((SpannableString) summaryView.getText()).toString();

    return (String) summaryView.getText();
  }

  /**
   * Returns a title.
   */
  public String getTitle()
  {
    // Same conversion as getSummary; updateTitleVisibility relies on this result to test for empty
    // text.
    if (titleView.getText() instanceof SpannableString)
      return ((SpannableString) titleView.getText()).toString();

    return (String) titleView.getText();
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);

    outerLayout.setEnabled(enabled);

    setEnabledToInnerLayout(enabled);

    // This local shadows the innerLayout field and refers to the framework widget frame, which may
    // be absent from the layout, hence the null check; only direct children are updated.
    ViewGroup innerLayout = (ViewGroup) findViewById(android.R.id.widget_frame);
    if(innerLayout != null)
    {
      innerLayout.setEnabled(enabled);
      for (int i = 0; i < innerLayout.getChildCount(); i++)
      {
        innerLayout.getChildAt(i).setEnabled(enabled);
      }
    }

    // Second widget frame, handled the same way as the first.
    innerLayout = (ViewGroup) findViewById(R.id.preference_widget_frame2);
    if(innerLayout != null)
    {
      innerLayout.setEnabled(enabled);
      for (int i = 0; i < innerLayout.getChildCount(); i++)
      {
        innerLayout.getChildAt(i).setEnabled(enabled);
      }
    }
  }

  public void setEnabledToInnerLayout(boolean enabled)
  {
    innerLayout.setEnabled(enabled);
    titleView.setEnabled(enabled);
    summaryView.setEnabled(enabled);
    tagView.setEnabled(enabled);
  }

  public void setPreferenceAsClickable(boolean isClickableAsPreference)
  {
    if(isClickableAsPreference)
    {
      outerLayout.setOnClickListener(itemClickListener);
      outerLayout.setOnLongClickListener(itemLongClickListener);
      // When enabling, the theme's selectableItemBackground is applied; getResourceId yields 0 if
      // the theme lacks it, which clears the background just as the disabling branch does.
      int[] attrs = new int[] { android.R.attr.selectableItemBackground };
      TypedArray ta = getContext().obtainStyledAttributes(attrs);
      outerLayout.setBackgroundResource(ta.getResourceId(0, 0));
      ta.recycle();
    }
    else
    {
      outerLayout.setOnClickListener(null);
      outerLayout.setOnLongClickListener(null);
      outerLayout.setBackgroundResource(0);
    }
  }

  public void setSummary(int resId)
  {
    setSummary(getContext().getString(resId));
  }

  /**
   * Sets the summary.
   */
  public void setSummary(String summary)
  {
    this.summary = summary;
    summaryView.setText(summary);
    // Visibility follows the stored string, so null and empty both hide the view.
    if(!TextUtils.isEmpty(this.summary)) {
      summaryView.setVisibility(View.VISIBLE);
    }
    else {
      summaryView.setVisibility(View.GONE);
    }
  }

  public void setSummaryColorStateList(ColorStateList color)
  {
    summaryView.setTextColor(color);
  }

  public void setSummaryFont(Typeface font)
  {
    // Any exception from setTypeface is swallowed, leaving the previous typeface in place.
    try
    {
      summaryView.setTypeface(font);
    }
    catch (Exception e)
    {

    }
  }

  /**
   * Because this overload takes a String, a call with a String argument binds here instead of
   * View.setTag(Object), so it changes the tag text view and does not set the view tag; empty or
   * null hides that text view.
   */
  public void setTag(String text)
  {
    if (TextUtils.isEmpty(text))
    {
      tagView.setVisibility(View.GONE);
    }
    else
    {
      tagView.setVisibility(View.VISIBLE);
      tagView.setText(text);
    }
  }

  public void setTitle(String title)
  {
    titleView.setText(title);
    updateTitleVisibility();
  }

  public void setTitle(int resId)
  {
    String s = getContext().getString(resId);
    titleView.setText(s);
    updateTitleVisibility();
  }

  public final void updateTitleVisibility()
  {
    if(!TextUtils.isEmpty(getTitle()))
      titleView.setVisibility(View.VISIBLE);
    else
      titleView.setVisibility(View.GONE);
  }

  public void setTitleColorStateList(ColorStateList color)
  {
    titleView.setTextColor(color);
  }

  /**
   * Takes the fonts and the widget image of the theme's preference style.
   */
  public void setTheme(PreferenceTheme theme)
  {
    PreferenceStyle style = theme.getPreferenceStyle();
    setTitleFont(style.getTitleFont());
    setSummaryFont(style.getSummaryFont());
    // Zero means the style has no widget image, so the current widget frame content is left alone.
    if (style.getWidgetImageResId() != 0)
      setWidgetImageResId(style.getWidgetImageResId());
  }

  public void setTitleFont(Typeface font)
  {
    try
    {
      titleView.setTypeface(font);
    }
    catch (Exception e)
    {

    }
  }

  public void setWidgetImageDrawable(Drawable drawable)
  {
    // A null drawable leaves the frame unchanged; otherwise every existing child of the widget
    // frame is replaced by one new ImageView.
    if(drawable != null)
    {
      ImageView iv = new ImageView(getContext());
      iv.setImageDrawable(drawable);
      ViewGroup w = (ViewGroup) findViewById(android.R.id.widget_frame);
      w.removeAllViews();
      w.addView(iv);
    }
  }

  public void setWidgetImageResId(int resId)
  {
    // Only positive ids are used; zero or negative leaves the widget frame as it is.
    if(resId > 0)
    {
      ImageView iv = new ImageView(getContext());
      iv.setImageResource(resId);
      ViewGroup w = (ViewGroup) findViewById(android.R.id.widget_frame);
      w.removeAllViews();
      w.addView(iv);
    }
  }

  @Override
  public final void onAttachedToWindow()
  {
    super.onAttachedToWindow();

    // Both visibilities are recomputed each time the view is attached, from the title text and the
    // stored summary string.
    updateTitleVisibility();

    if(!TextUtils.isEmpty(summary)) {
      summaryView.setVisibility(View.VISIBLE);
    }
    else {
      summaryView.setVisibility(View.GONE);
    }
  }

  /**
   * Empty hook; calling it has no effect in this class.
   */
  public void setResources(Resources res)
  {

  }

  public void setExternalBackgroundResId(int drawable)
  {

  }

  public void setUseDarkAppTheme(boolean isDarkTheme)
  {

  }

  public SharedPreferences.OnSharedPreferenceChangeListener preferenceChangedListener;
  public void setOnPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener preferenceChangedListener)
  {
    this.preferenceChangedListener = preferenceChangedListener;
  }

  public OnPreferenceClickListener preferenceClickListener;
  public void setOnPreferenceClickListener(OnPreferenceClickListener preferenceClickListener)
  {
    this.preferenceClickListener = preferenceClickListener;
  }

  public void setKey(String key)
  {
    this.key = key;
  }

  public void setListPosition(int position) { }

  /**
   * Moves focus to the inner layout for ConditionalTimePreference or to the outer container
   * otherwise, then calls the preference click listener when one is set.
   */
  public final View.OnClickListener itemClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      getKey();
      getTitle();

      if(Preference.this instanceof ConditionalTimePreference)
        innerLayout.requestFocus();
      else
        outerLayout.requestFocus();

      if(preferenceClickListener != null)
        preferenceClickListener.onPreferenceClick(Preference.this);
    }
  };

  public OnLongClickListener additionalLongClickListener;
  public void setAdditionalPreferenceLongClickListener(OnLongClickListener additionalLongClickListener)
  {
    this.additionalLongClickListener = additionalLongClickListener;
  }

  /**
   * Returns true whenever it handles the event: the additional listener's own result is ignored,
   * and without one a long toast shows the title; with no title the event is not consumed and
   * false is returned.
   */
  public final OnLongClickListener itemLongClickListener = new OnLongClickListener()
  {

    @Override
    public boolean onLongClick(View view)
    {
      if (additionalLongClickListener != null)
      {
        additionalLongClickListener.onLongClick(view);
        return true;
      }

      if (titleView != null && !TextUtils.isEmpty(titleView.getText()))
      {
        Toast.makeText(Preference.this.getContext(), Preference.this.titleView.getText(), Toast.LENGTH_LONG).show();
        return true;
      }
      else
        return false;
    }

  };
}
