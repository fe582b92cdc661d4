/*
 * Resolves dialog results and hands out holders per fragment class. newInstance builds a manager
 * for a BaseFragmentHelper and a uid string.
 */
package com.drabedex.utils.system.android.fragment.dialog;

import com.drabedex.android.app.BaseFragmentHelper;

public interface DialogManager extends DialogResultResolver
{
    <Param, Result> DialogHolder<Param, Result> getHolder(Class<? extends BaseDialogFragment<Param, Result>> fragmentClass);

    DialogManager newInstance(BaseFragmentHelper baseFragmentHelper, String uid);
}
