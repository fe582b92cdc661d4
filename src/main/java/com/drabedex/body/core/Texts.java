/*
 * Helper supplies the TextsImpl implementation; callers pass a measure group or a measurable and
 * get strings ready to show.
 */
package com.drabedex.body.core;

import com.drabedex.body.core.data.model.Measurable;
import com.drabedex.body.core.data.model.MeasureGroupDb;

/**
 * Texts shown outside the screens: the reminder notification of a measure group and measure
 * names.
 */
public interface Texts
{
    String getContentText(MeasureGroupDb measureGroupDb);

    String getContentTitle(MeasureGroupDb measureGroupDb);

    String getMeasureName(Measurable measurable);
}
