/*
 * Computes a body-fat percentage series from weight and waist. Both are converted to pounds and
 * inches before a linear formula is applied, with the constant chosen by the profile's sex.
 * Missing data clears the success flag and returns early. Each date from calculateDays uses the
 * nearest measurement of each, and the last result becomes the current value.
 */
package com.drabedex.body.core.data.service.repo.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import app.common.Gender;
import com.drabedex.units.Units;

import java.util.Date;
import java.util.List;

public class BodyFatYmcaIndicatorLoaderResolver extends IndicatorLoaderResolver<IndicatorData>
{
   @Override
   public IndicatorData onExecute(DateRange dateRange) throws Exception
   {
      IndicatorData data = new IndicatorData(Indicator.BODY_FAT_YMCA, dateRange);
      ProfileDb profile = getHelper().getCurrentProfile();
      data.setProfileDb(profile);

      List<MeasurementDb> weight = getMeasurementList(MeasureDefinition.WEIGHT, dateRange, data);
      List<MeasurementDb> waist  = getMeasurementList(MeasureDefinition.WAIST,  dateRange, data);

      Gender sex = profile.getSex();

      if (data.hasMissingMeasure())
      {
         data.setSuccess(false);
         return data;
      }

      double currentLastValue = 0;

      for (Date date1 : calculateDays(weight, waist))
      {
         MeasurementDb weightMeasurement = findNearest(weight, date1);
         MeasurementDb waistMeasurement  = findNearest(waist,  date1);

         // Converting through Units makes the formula independent of the unit the value was stored
         // in.
         double weightLb = weightMeasurement.getValue(0).convertToValue(Units.weight().LB).doubleValue();
         double waistIn    = waistMeasurement.getValue(0).convertToValue(Units.length().IN).doubleValue();
         // Every sex other than MALE takes the second constant.
         double k = sex == Gender.MALE ? -98.42 : -76.76;
         // Example for MALE with waist 34 in and weight 180 lb: 141.1 − 98.42 − 14.76 = 27.92,
         // then divided by 180 and multiplied by 100 gives about 15.5.
         currentLastValue = (waistIn * 4.15 + k - 0.082 * weightLb) / weightLb * 100;

         data.add(date1.getTime(), currentLastValue);
      }

      data.setCurrentValue(currentLastValue);

      return data;
   }
}
