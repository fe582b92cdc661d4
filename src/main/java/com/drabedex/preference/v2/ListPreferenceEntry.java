/*
 * Holds a label and a value of any type; the value can be a model object, as with the MeasureDb
 * entries of the measure group screen.
 */
package com.drabedex.preference.v2;

/**
 * One row of a ListPreferenceView: the text shown and the value it stands for.
 */
public class ListPreferenceEntry<V>
{
    public String label;
    public V value;

    public ListPreferenceEntry(String label, V value)
    {
        this.label = label;
        this.value = value;
    }

    /**
     * The list adapter shows each entry through toString.
     */
    @Override
    public String toString()
    {
        return label;
    }
}
