/*
 * Deprecated holder that keeps only the view given to its constructor.
 */
package com.drabedex.android.app.fragment;

import android.view.View;

@Deprecated
public class SharedElementFragmentTransition {
    public View sharedView;

    public SharedElementFragmentTransition(View sharedView, String elementName) {
        this.sharedView = sharedView;
    }
}
