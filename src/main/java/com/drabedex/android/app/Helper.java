/*
 * Extends StringsProvider with access to the BaseFragmentChanger.
 */
package com.drabedex.android.app;

import com.drabedex.utils.system.android.application.StringsProvider;

public interface Helper extends StringsProvider
{
    BaseFragmentChanger getFragmentChanger();
}
