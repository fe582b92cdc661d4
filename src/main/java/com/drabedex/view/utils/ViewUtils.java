/*
 * Static helper that searches upward through a view's ancestors, each search covering the whole
 * subtree of that ancestor.
 */
package com.drabedex.view.utils;

import android.view.View;
import android.view.ViewParent;

/**
 * View tree helpers.
 */
public final class ViewUtils
{
    /**
     * Looks for the view with the given id in each ancestor of view, nearest first, so a sibling
     * such as a picker's keyboard is found from the picker. Returns null when no ancestor holds it.
     */
    public static View findInParent(View view, int id)
    {
        ViewParent parent = view.getParent();
        // Stops at the first parent that is not a View, the root of the window's hierarchy.
        while (parent instanceof View)
        {
            // findViewById searches the ancestor's whole subtree, view itself included, so a match
            // inside view's own branch can be returned before any sibling.
            View found = ((View) parent).findViewById(id);
            if (found != null)
                return found;
            parent = parent.getParent();
        }
        return null;
    }
}
