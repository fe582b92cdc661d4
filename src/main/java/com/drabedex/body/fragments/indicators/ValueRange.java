/*
 * One labelled band of indicator values, with its bounds, display text and membership test.
 */
package com.drabedex.body.fragments.indicators;

public interface ValueRange
{
    boolean isInRange(double value);
    String getRange();
    int getNameRes();
    double getFromValue();
    double getToValue();
    boolean isExpected();
}
