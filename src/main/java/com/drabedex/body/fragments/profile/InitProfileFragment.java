/*
 * A ProfileFragment subclass whose only override, onCreate, just calls the parent, so all of its
 * behaviour is inherited unchanged.
 */
package com.drabedex.body.fragments.profile;

import android.os.Bundle;

public class InitProfileFragment extends ProfileFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
