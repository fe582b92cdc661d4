/*
 * Editor contract: bind fills the dialog view, commit writes edits back, and getSummary describes
 * the value.
 */
package com.drabedex.ui.value;

public interface ValueEditor
{
    String getSummary();
    boolean commit();
    void bind(MeasurementView.ViewHolder viewHolder);
}
