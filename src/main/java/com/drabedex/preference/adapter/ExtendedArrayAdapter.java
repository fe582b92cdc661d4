/*
 * Abstract ArrayAdapter base whose constructor passes context, layout resource and item array
 * straight through.
 */
package com.drabedex.preference.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public abstract class ExtendedArrayAdapter<T> extends ArrayAdapter<T> {


    public ExtendedArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

}
