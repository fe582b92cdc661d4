/*
 * Dialog fragment base whose helpers cast the host activity to BodyActivity and reach its shared
 * FragmentHelper.
 */
package com.drabedex.body;

import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.utils.system.android.fragment.dialog.BaseDialogFragment;

public class TrackerDialogFragment<Param, Result> extends BaseDialogFragment<Param, Result>
{
    public BodyActivity getBaseActivity()
    {
        return (BodyActivity)getActivity();
    }

    public FragmentHelper getHelper()
    {
        return getBaseActivity().getHelper();
    }
}
