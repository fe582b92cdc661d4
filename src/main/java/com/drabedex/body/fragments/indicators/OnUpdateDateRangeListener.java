/*
 * Callback that receives the newly chosen DateRange each time the selection changes.
 */
package com.drabedex.body.fragments.indicators;

import com.drabedex.body.core.data.model.DateRange;

public interface OnUpdateDateRangeListener
{
    void onUpdateDateRange(DateRange dateRange);
}
