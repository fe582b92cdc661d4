/*
 * Shows the licence agreement as a DrabedexMessageDialog with accept and close buttons. The
 * fragment's result is the user's answer. On accept, the answer is stored in CachePreference.EULA
 * before the result goes back to the caller, so code that reads the preference next finds it set.
 * A refusal is returned but not stored.
 */
package com.drabedex.body.fragments;

import android.app.Dialog;
import android.os.Bundle;

import com.drabedex.body.core.settings.CachePreference;
import com.drabedex.body.ui.R;
import com.drabedex.utils.actions.None;
import com.drabedex.utils.system.android.fragment.dialog.BaseDialogFragment;

import app.dialog.DrabedexMessageDialog;
import app.dialog.ResultCallback;

/**
 * The licence agreement. Accepting is remembered (CachePreference.EULA), so the start queue skips
 * the agreement from then on; the result is whether the user accepted.
 */
public class EulaDialogFragment extends BaseDialogFragment<None, Boolean>
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only the buttons answer the agreement.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        DrabedexMessageDialog dialog = new DrabedexMessageDialog(getActivity());
        dialog.setTitle(getString(R.string.lx_ugognAth_exca));
        dialog.positiveText = getString(R.string.btnEulaAccept);
        dialog.negativeText = getString(R.string.btnEulaClose);
        dialog.resultCallback = new ResultCallback()
        {
            @Override
            public void onResult(boolean accepted)
            {
                // Saved before returnResult, so the preference is already set when the caller acts
                // on the answer.
                if (accepted)
                    CachePreference.EULA.setValue(getActivity(), true);
                returnResult(accepted);
            }
        };
        return dialog.show();
    }
}
