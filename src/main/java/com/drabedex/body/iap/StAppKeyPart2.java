/*
 * Joins the string resources flpAupKyh_4, flpAupKyh_5 and flpAupKyh_6, in that order, each fetched
 * through FragmentHelper.getString.
 */
package com.drabedex.body.iap;

import com.drabedex.body.fragments.utils.FragmentHelper;
import com.drabedex.body.ui.R;

public class StAppKeyPart2 {
    public String getKey(FragmentHelper fragmentHelper) {
        return fragmentHelper.getString(R.string.flpAupKyh_4)
                + fragmentHelper.getString(R.string.flpAupKyh_5)
                + fragmentHelper.getString(R.string.flpAupKyh_6);
    }
}
