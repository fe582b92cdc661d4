/*
 * Computes a body-fat percentage series from logarithms of circumference and height measurements.
 * Height, waist and neck are always loaded, and hips only for profiles whose sex is not MALE. Any
 * missing list clears the success flag and returns early. For each date from calculateDays, the
 * nearest value of each measurement is scaled by 100 and fed to the male or female formula,
 * depending on the profile's sex. The last result becomes the current value.
 */
package com.drabedex.body.core.data.service.repo.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.model.ProfileDb;
import app.common.Gender;

import java.util.Date;
import java.util.List;

public class BodyFatNavyIndicatorLoaderResolver extends IndicatorLoaderResolver<IndicatorData>
{
   @Override
   public IndicatorData onExecute(DateRange dateRange) throws Exception
   {
      IndicatorData data = new IndicatorData(Indicator.BODY_FAT_NAVY, dateRange);
      ProfileDb profile = getHelper().getCurrentProfile();
      data.setProfileDb(profile);

      List<MeasurementDb> height = getMeasurementList(MeasureDefinition.HEIGHT, dateRange, data);
      List<MeasurementDb> waist  = getMeasurementList(MeasureDefinition.WAIST,  dateRange, data);
      List<MeasurementDb> neck   = getMeasurementList(MeasureDefinition.NECK,   dateRange, data);

      Gender sex = profile.getSex();

      // Hips is loaded for every profile that takes the female formula below (any sex other than
      // MALE), so missing hips fails only those. For MALE profiles null is passed on to
      // calculateDays.
      List<MeasurementDb> hips   = sex != Gender.MALE ? getMeasurementList(MeasureDefinition.HIPS,   dateRange, data) : null;

      // The check comes after hips is loaded, so missing hips also fails the load.
      if (data.hasMissingMeasure())
      {
         data.setSuccess(false);
         return data;
      }

      double currentLastValue = 0;

      for (Date date1 : calculateDays(height, waist, neck, hips))
      {
         MeasurementDb heightMeasurement = findNearest(height, date1);
         MeasurementDb waistMeasurement  = findNearest(waist,  date1);
         MeasurementDb neckMeasurement   = findNearest(neck,   date1);

         // Stored slot-0 values are multiplied by 100 before the logarithms are taken.
         double heightCm = heightMeasurement.getDouble(0) * 100;
         double waistCm  = waistMeasurement.getDouble(0) * 100;
         double neckCm   = neckMeasurement.getDouble(0) * 100;

         if (sex == Gender.MALE)
         {
            // Example: waist 85, neck 38 and height 178 give 86.010·log10(47) ≈ 143.82 and
            // 70.041·log10(178) ≈ 157.62, so 143.82 − 157.62 + 30.3 ≈ 16.5. If waist is not above
            // neck, log10 gets zero or a negative number and returns −Infinity or NaN.
            currentLastValue = 86.010 * Math.log10(waistCm - neckCm) - 70.041 * Math.log10(heightCm) + 30.3;
         }
         else
         {
            // This branch needs hips, which is loaded for every sex other than MALE.
            MeasurementDb hipsMeasurement = findNearest(hips,   date1);
            double hipsCm = hipsMeasurement.getDouble(0) * 100;
            currentLastValue = 163.205 * Math.log10(waistCm + hipsCm - neckCm) - 97.684 * Math.log10(heightCm) - 104.912;
         }

         data.add(date1.getTime(), currentLastValue);
      }

      data.setCurrentValue(currentLastValue);

      return data;
   }
}
