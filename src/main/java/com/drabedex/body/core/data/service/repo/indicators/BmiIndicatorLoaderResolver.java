/*
 * Computes a BMI series for the current profile. Height and weight are loaded, and if either is
 * missing the success flag is cleared and the data is returned early. Each date from calculateDays
 * uses the nearest measurement of each. The last value becomes the current value, or stays 0 when
 * there are no dates.
 */
package com.drabedex.body.core.data.service.repo.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;

import java.util.Date;
import java.util.List;

public class BmiIndicatorLoaderResolver extends IndicatorLoaderResolver<IndicatorData>
{
   @Override
   public IndicatorData onExecute(DateRange dateRange) throws Exception
   {
      IndicatorData data = new IndicatorData(Indicator.BMI, dateRange);
      data.setProfileDb(getHelper().getCurrentProfile());

      List<MeasurementDb> height = getMeasurementList(MeasureDefinition.HEIGHT, dateRange, data);
      List<MeasurementDb> weight = getMeasurementList(MeasureDefinition.WEIGHT, dateRange, data);

      if (data.hasMissingMeasure())
      {
         data.setSuccess(false);
         return data;
      }

      double currentLastValue = 0;

      for (Date date1 : calculateDays(height, weight))
      {
         MeasurementDb heightMeasurement = findNearest(height, date1);
         MeasurementDb weightMeasurement = findNearest(weight, date1);

         // Example: weight 70 and height 1.75 give 70 / 3.0625 ≈ 22.86.
         currentLastValue = weightMeasurement.getDouble(0) / Math.pow(heightMeasurement.getDouble(0), 2);

         data.add(date1.getTime(), currentLastValue);
      }

      data.setCurrentValue(currentLastValue);

      return data;
   }
}
