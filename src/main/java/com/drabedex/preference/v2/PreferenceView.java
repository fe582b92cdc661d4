/*
 * Builds a settings row by inflating a shared layout into this LinearLayout and exposing its
 * title, summary, error and widget views as fields. Taps land on the outer container, which routes
 * them through onClick to the single row click listener. Value changes go out through a listener
 * multicaster that subclasses fire with notifyValueChanged. setEnabled and setClickable push their
 * state down to the inner views that show it or take the taps.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabedex.preference.R;

import geometry.CallbackMulticaster;

public class PreferenceView<V> extends LinearLayout implements View.OnClickListener {
  public final TextView       titleView;
  public final TextView       summaryView;
  public final TextView       errorView;
  public final ViewGroup      innerLayout;
  public final ViewGroup      outerContainer;
  public final ViewGroup      widgetFrame;
  public final FrameLayout    bottomWidgetFrame;
  public View.OnClickListener onClickListener;
  /**
   * Value listeners are kept here; setOnValueChangeListener hands each one to add rather than
   * overwriting a field, and notifyValueChanged calls through proxy.
   */
  public final CallbackMulticaster<OnValueChangeListener> valueChangeListeners = new CallbackMulticaster<>(OnValueChangeListener.class);

  public PreferenceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The layout must be attached to this view before the findViewById calls below, because they
    // look up children of this row.
    LayoutInflater.from(context).inflate(R.layout.preference_v2, this, true);
    titleView    = (TextView)findViewById(android.R.id.title);
    summaryView  = (TextView)findViewById(android.R.id.summary);
    errorView    = (TextView)findViewById(R.id.preference_error);
    TextView tagTextView = (TextView)findViewById(R.id.preference_txtTag);
    innerLayout = (ViewGroup) findViewById(R.id.preference_layInnerLayout);
    outerContainer = (ViewGroup) findViewById(R.id.preference_layOuterContainer);
    // Clicks are taken on the container rather than on this view, which is why setClickable and
    // setEnabled must mirror their state onto it.
    outerContainer.setOnClickListener(this);
    widgetFrame = (ViewGroup) findViewById(android.R.id.widget_frame);
    bottomWidgetFrame = (FrameLayout) findViewById(R.id.preference_widget_bottom);
  }

  /**
   * Synchronized on this view, like setOnValueChangeListener; listeners receive this row together
   * with the given value.
   */
  public final synchronized void notifyValueChanged(V value) {
    valueChangeListeners.proxy.onValueChanged(this, value);
  }

  public final void showError(String error) {
    errorView.setVisibility(View.VISIBLE);
    errorView.setText(error);
    // The shake animation is loaded anew on each call and restarted on the error text, so repeated
    // errors shake again.
    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake_error);
    errorView.startAnimation(shake);
  }

  @Override
  public void onClick(View v) {
    if(onClickListener != null){
      // Passes this row, not the container v that was actually tapped.
      onClickListener.onClick(this);
    }
  }
  @Override
  public void setClickable(boolean clickable) {
    super.setClickable(clickable);
    outerContainer.setClickable(clickable);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    titleView.setEnabled(enabled);
    summaryView.setEnabled(enabled);
    outerContainer.setEnabled(enabled);
  }

  /**
   * Gets the row that changed along with its new value.
   */
  public interface OnValueChangeListener<V> {
    void onValueChanged (PreferenceView<V> preferenceView, V value);
  }

  public synchronized void setOnValueChangeListener(OnValueChangeListener<V> listener) {
    valueChangeListeners.add(listener);
  }

  public void setSummary(String summary) {
    summaryView.setText(summary);
    // Setting text also makes the summary visible, so a previously hidden summary appears once one
    // is set.
    summaryView.setVisibility(VISIBLE);
  }
  public void setTitle(String title) {
    titleView.setText(title);
  }
  public void setOnPreferenceClickListener(View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  /**
   * Makes the same assignment as setOnPreferenceClickListener; either call replaces the one row
   * listener.
   */
  public void setOnPreferenceClickListener2(View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }
}
