package com.drabedex.preference.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import preferences.PreferenceViewBase;

import app.dialog.ResultCallback;

import action.ActionValue;

/**
 * Preference row whose dialog has no custom content. It opens only after a message or title is
 * set, or after setShowDialog(true).
 */
public class ActionPreferenceView extends PreferenceViewBase<ActionValue>
{
  public boolean showDialog;

  public ResultCallback dialogClosedListener;

  public ActionPreferenceView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
  }

  @Override
  public final void onBindDialogView(View view)
  {
  }

  /**
   * Only forwards the result to the callback, if one is set. No value is stored here.
   */
  @Override
  public final void onDialogClosed(boolean positiveResult)
  {
    if(dialogClosedListener != null)
      dialogClosedListener.onResult(positiveResult);
  }

  public void setDialogMessage(CharSequence dialogMessage)
  {
    preferenceDialog.message = dialogMessage;
    preferenceDialog.refresh();
    showDialog = true;
  }

  public void setDialogTitle(CharSequence dialogTitle)
  {
    preferenceDialog.setTitle(dialogTitle);
    showDialog = true;
  }

  @Override
  public final void openDialog()
  {
    // Without a message, a title or the explicit flag, a click opens nothing.
    if(!showDialog)
      return;

    super.openDialog();
  }

  public void setOnDialogClosedListener(ResultCallback resultCallback)
  {
    this.dialogClosedListener = resultCallback;
  }

  public void setShowDialog(boolean showDialog)
  {
    this.showDialog = showDialog;
  }
}
