/*
 * Base dialog that reads its parameter from the ARG_FRAGMENT_PARAMS argument in onCreate. It sends
 * one result back through the host activity's DialogManager, keyed by the fragment's Tag root and
 * paired with the original params.
 */
package com.drabedex.utils.system.android.fragment.dialog;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment<Param, Result> extends DialogFragment
{
    public Param   params;
    public boolean isReturned = false;

    public Param getParams() {
        return params;
    }

    public boolean hasValidContext() {
        // isDestroyed exists only from API 17, so older devices check only finishing and removal.
        if(Build.VERSION.SDK_INT >=17)
            return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !isRemoving();
        else
            return getActivity() != null && !getActivity().isFinishing() && !isRemoving();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle!=null && bundle.containsKey("ARG_FRAGMENT_PARAMS")) {
            params = (Param) bundle.get("ARG_FRAGMENT_PARAMS");
        }
        super.onCreate(savedInstanceState);
    }

    public void returnResult(Result result) {
        if (!hasValidContext())
            return;

        // isReturned is set before delivery so a result reaches the manager once. A call skipped
        // for an invalid context leaves it false.
        if (!isReturned) {
            if (getActivity() instanceof DialogManagerProvider) {
                isReturned = true;
                ((DialogManagerProvider) getActivity()).getDialogManager().onDialogResult(Tag.getFromRagment(this).root, params, result);
            } else {
                throw new RuntimeException("Activity must implement DialogManagerProvider");
            }
        }
    }
}
