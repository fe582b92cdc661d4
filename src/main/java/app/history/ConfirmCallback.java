/*
 * Adapts a plain Runnable to a message-dialog result listener. The wrapped callback runs only when
 * the dialog closes with a positive result; any other result does nothing.
 */
package app.history;

import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;

import dialogs.DialogListener;
import dialogs.DialogResult;

public final class ConfirmCallback implements DialogListener<MessageDialog.Params, DialogResult>
{
  public final Runnable callback;

  public ConfirmCallback(Runnable callback)
  {
    this.callback = callback;
  }

  @Override
  public void onResult(MessageDialog.Params data, DialogResult result)
  {
    if(result.isPositive())
      callback.run();
  }
}
