/*
 * Text preference whose dialog shows an EditText filled with the current value. On confirm, the
 * entered text becomes the value and the summary and is reported through notifyValueChanged;
 * cancelling keeps the old text.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.drabedex.preference.R;

public class EditTextPreferenceView extends DialogPreferenceView<String>
{
  public int inputType = -1;
  public EditText editText;
  public String text;

  public EditTextPreferenceView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    setDialogLayoutResource(R.layout.preference_dialog_edittext);

    needInputMethod(true);
  }

  @Override
  public final void onDialogClosed(boolean positiveResult)
  {
    if (positiveResult)
    {
      text = editText.getText().toString();
      setSummary(text);
      notifyValueChanged(text);
    }
  }

  @Override
  public final void onBindDialogView(View view)
  {
    editText = (EditText) view.findViewById(R.id.prfEditText_txt);
    editText.setText(getValue());

    // -1 means no input type was chosen, so the layout's own input type stays unless setInputType
    // was called before the dialog is bound.
    if (inputType != -1)
      editText.setInputType(inputType);

    editText.requestFocus();
  }

  /**
   * Updates the value and the summary without notifying listeners, unlike a confirmed dialog.
   */
  public void setValue(String value)
  {
    text = value;
    setSummary(text);
  }

  public String getValue()
  {
    return text;
  }

  /**
   * Hides the message that showError put up.
   */
  public void hideError()
  {
    errorView.setVisibility(View.GONE);
  }

  public void setInputType(int inputType)
  {
    this.inputType = inputType;
  }
}
