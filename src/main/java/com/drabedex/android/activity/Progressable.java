/*
 * Declares show and hide calls keyed by a caller-supplied tag object.
 */
package com.drabedex.android.activity;

public interface Progressable
{
    void showProgress(Object tag);
    void hideProgress(Object tag);
}
