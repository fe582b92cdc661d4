/*
 * Places a Switch in the row's widget frame and keeps the summary in step with it, showing
 * summaryOn or summaryOff. User toggles reach onCheckedChanged and notify value listeners.
 * setValue instead detaches the listener while setting, so a programmatic change only refreshes
 * the summary.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.drabedex.preference.R;

public class SwitchPreferenceView extends PreferenceView<Boolean> implements CompoundButton.OnCheckedChangeListener {
  public final Switch switchView;
  public String summaryOn;
  public String summaryOff;

  public SwitchPreferenceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflated without a parent and then added to the widget frame by hand below.
    switchView = (Switch) inflater.inflate(R.layout.preference_control_switch, null);
    switchView.setOnCheckedChangeListener(this);
    ViewGroup widgetFrame = (ViewGroup)findViewById(android.R.id.widget_frame);
    widgetFrame.addView(switchView);
  }

  @Override
  public final void onClick(View v) {

  }

  public final void updateSummary(boolean notify) {
    if(switchView.isChecked()) {
      setSummary(summaryOn);
    }
    else {
      setSummary(summaryOff);
    }
    if(notify){
      notifyValueChanged(switchView.isChecked());
    }
  }

  public Boolean getValue() {
    return switchView.isChecked();
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    updateSummary(true);
  }

  public void setValue(boolean value) {
    // Without detaching, setChecked would call onCheckedChanged and notify listeners of a change
    // the caller made itself.
    switchView.setOnCheckedChangeListener(null);
    switchView.setChecked(value);
    switchView.setOnCheckedChangeListener(this);
    updateSummary(false);
  }
}
