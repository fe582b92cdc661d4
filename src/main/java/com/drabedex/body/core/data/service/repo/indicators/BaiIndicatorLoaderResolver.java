/*
 * Computes a body adiposity series for the current profile from hips and height. If either list is
 * missing, the success flag is cleared and the data is returned early. For each date from
 * calculateDays, the nearest hips and height measurements are combined, and the last value
 * computed becomes the current value.
 */
package com.drabedex.body.core.data.service.repo.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;

import java.util.Date;
import java.util.List;

public class BaiIndicatorLoaderResolver extends IndicatorLoaderResolver<IndicatorData>
{
   @Override
   public IndicatorData onExecute(DateRange dateRange) throws Exception
   {
      IndicatorData data = new IndicatorData(Indicator.BAI, dateRange);
      data.setProfileDb(getHelper().getCurrentProfile());

      List<MeasurementDb> hips   = getMeasurementList(MeasureDefinition.HIPS,   dateRange, data);
      List<MeasurementDb> height = getMeasurementList(MeasureDefinition.HEIGHT, dateRange, data);

      if (data.hasMissingMeasure())
      {
         data.setSuccess(false);
         return data;
      }

      // If calculateDays yields no dates, the current value stays 0.
      double currentLastValue = 0;

      for (Date date1 : calculateDays(height, hips))
      {
         MeasurementDb heightMeasurement = findNearest(height, date1);
         MeasurementDb hipsMeasurement = findNearest(hips, date1);

         // Example: hips 1.0 and height 1.75 give 1.75^1.5 ≈ 2.315, then 100 / 2.315 ≈ 43.2, and
         // subtracting 18 leaves about 25.2.
         currentLastValue = (hipsMeasurement.getDouble(0) * 100 / Math.pow(heightMeasurement.getDouble(0), 1.5)) - 18;

         data.add(date1.getTime(), currentLastValue);
      }

      data.setCurrentValue(currentLastValue);

      return data;
   }
}
