/*
 * Reads a typed parameter from a fragment's arguments under the key "ARG_FRAGMENT_PARAMS" and
 * sends results to the hosting activity through FragmentListener. The constructor reads the
 * parameter, and getParams reads it again on demand while it is still null. After onDestroy clears
 * the fragment, getParams keeps any value already read and returnResult does nothing.
 */
package com.drabedex.android.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.utils.system.android.fragment.dialog.Tag;

public class ParameterizedFragmentHelper<Param, Result> implements ParameterizedFragment<Param, Result>
{
    public Fragment fragment;
    public Param    params;

    public ParameterizedFragmentHelper(Fragment fragment) {
        this.fragment = fragment;
        Bundle args = fragment.getArguments();
        if (args != null && args.containsKey("ARG_FRAGMENT_PARAMS")) {
            params = (Param) args.get("ARG_FRAGMENT_PARAMS");
        }
    }

    /**
     * Retries the bundle read while params is null, so arguments set after construction are still
     * found.
     */
    public Param getParams() {
        if (params == null && fragment != null) {
            Bundle args = fragment.getArguments();
            if (args != null && args.containsKey("ARG_FRAGMENT_PARAMS")) {
                params = (Param) args.get("ARG_FRAGMENT_PARAMS");
            }
        }
        return params;
    }

    public void onDestroy() {
        fragment = null;
    }

    /**
     * Quietly skips when the fragment is released or detached; a host without FragmentListener
     * gets a RuntimeException.
     */
    public void returnResult(Result result) {
        if(fragment == null)
            return;
        FragmentActivity activity = fragment.getActivity();
        if(activity == null)
            return;
        if(activity instanceof FragmentListener) {
            Tag tag = Tag.getFromRagment(this.fragment);
            ((FragmentListener) activity).onFragmentResult(tag != null ? tag.root : null, result);
        } else {
            throw new RuntimeException("Activity must implement FragmentListener");
        }
    }
}
