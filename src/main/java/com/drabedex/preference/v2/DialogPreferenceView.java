/*
 * A preference row that opens a CustomDialog when tapped. The dialog is built in the constructor,
 * takes the row's current title, and registers this view for its close and view-binding callbacks.
 * Later title changes are mirrored into the dialog. The layout and input-method calls are
 * forwarded to the dialog.
 */
package com.drabedex.preference.v2;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.drabedex.preference.PreferencesLog;
import com.drabedex.view.CustomDialog;
import com.drabedex.view.OnBindDialogViewListener;
import com.drabedex.view.OnDialogClosedListener;

public abstract class DialogPreferenceView<V> extends PreferenceView<V> implements OnDialogClosedListener, OnBindDialogViewListener
{
    public CustomDialog mCustomDialog;

    public DialogPreferenceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The dialog is created only after the super constructor has run, so it starts with the
        // title already set on titleView.
        mCustomDialog=new CustomDialog(getContext());
        mCustomDialog.setTitle(getTitle());
        // Dialog close and binding events come back to this view through its
        // OnDialogClosedListener and OnBindDialogViewListener roles.
        mCustomDialog.setOnDialogClosedListener(this);
        mCustomDialog.setOnBindDialogViewListener(this);
    }

    public String getSummary()
    {
        // Span text is flattened with toString(). Any other CharSequence is cast directly, so the
        // summary text must be a SpannableString or a String.
        if(summaryView.getText() instanceof SpannableString)
            return ((SpannableString)summaryView.getText()).toString();
        else return (String)summaryView.getText();
    }

    public String getTitle()
    {
        if(titleView.getText() instanceof SpannableString)
            return ((SpannableString)titleView.getText()).toString();
        else return (String)titleView.getText();
    }

    public void needInputMethod(boolean needInputMethod)
    {
        mCustomDialog.needInputMethod(needInputMethod);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        // The dialog opens only while the outer container accepts clicks, and a second tap on an
        // open dialog does not show it again.
        if(outerContainer.isClickable())
        {
            if(!mCustomDialog.isShowing())
                showDialog();
            else
                Log.d(PreferencesLog.TAG, "Dialog already visible, don't show again");
        }
    }

    public void setDialogLayoutResource(int layoutResource)
    {
        mCustomDialog.setDialogLayoutResource(layoutResource);
    }

    @Override
    public void setTitle(String title)
    {
        super.setTitle(title);
        // May be called from the super constructor before the dialog exists
        if(mCustomDialog!=null)
            mCustomDialog.setTitle(title);
    }

    public void showDialog()
    {
        mCustomDialog.showDialog(null);
    }
}
