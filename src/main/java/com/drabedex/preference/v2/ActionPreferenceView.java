/*
 * Preference row that can open a plain message dialog. The dialog opens only after a title or
 * message is set, or after setShowDialog(true); until then showDialog does nothing. The dialog has
 * no custom content. Its close result goes to the listener given to setOnDialogClosedListener, if
 * one is set.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drabedex.view.OnDialogClosedListener;

public class ActionPreferenceView extends DialogPreferenceView<Object>
{
  public boolean showDialog;

  public OnDialogClosedListener dialogClosedListener;

  public ActionPreferenceView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
  }

  @Override
  public final void onBindDialogView(View view)
  {
  }

  @Override
  public final void onDialogClosed(boolean positiveResult)
  {
    if(dialogClosedListener != null)
      dialogClosedListener.onDialogClosed(positiveResult);
  }

  public void setDialogMessage(CharSequence dialogMessage)
  {
    mCustomDialog.setMessage(dialogMessage);
    showDialog = true;
  }

  public void setDialogTitle(CharSequence dialogTitle)
  {
    mCustomDialog.setTitle(dialogTitle);
    showDialog = true;
  }

  @Override
  public final void showDialog()
  {
    // The flag starts false, so a dialog with neither title nor message never opens unless it is
    // enabled explicitly.
    if(!showDialog)
      return;

    super.showDialog();
  }

  public void setOnDialogClosedListener(OnDialogClosedListener resultCallback)
  {
    this.dialogClosedListener = resultCallback;
  }

  public void setShowDialog(boolean showDialog)
  {
    this.showDialog = showDialog;
  }
}
