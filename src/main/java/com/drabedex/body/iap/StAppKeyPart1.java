/*
 * Builds one string by joining the resources flpAupKyh_1, flpAupKyh_2 and flpAupKyh_3, in that
 * order, each read through FragmentHelper.getString.
 */
package com.drabedex.body.iap;

import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.ui.R;

public class StAppKeyPart1 {
    public String getKey(FragmentHelper fragmentHelper) {
        return    fragmentHelper.getString(R.string.flpAupKyh_1)
                + fragmentHelper.getString(R.string.flpAupKyh_2)
                + fragmentHelper.getString(R.string.flpAupKyh_3);
    }
}
