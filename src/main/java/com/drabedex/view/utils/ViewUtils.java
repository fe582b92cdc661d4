package com.drabedex.view.utils;

import android.view.View;
import android.view.ViewParent;

public class ViewUtils
{
    /**
     * Looks for the id in each ancestor's subtree, nearest ancestor first; null when none has it.
     */
    public static View findInParent(View view, int id)
    {
        ViewParent parent = view.getParent();
        while (parent instanceof View)
        {
            View found = ((View) parent).findViewById(id);
            if (found != null)
                return found;
            parent = parent.getParent();
        }
        return null;
    }
}
