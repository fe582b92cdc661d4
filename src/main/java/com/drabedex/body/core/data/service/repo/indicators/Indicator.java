/*
 * Lists the indicators the resolvers compute, each bound to the MeasureType that IndicatorData
 * entries use to pick their type and units.
 */
package com.drabedex.body.core.data.service.repo.indicators;

import com.drabedex.units.MeasureType;

public enum  Indicator
{
   BMI           (       MeasureType.DECIMAL, 20d          ),
   WHR           (       MeasureType.DECIMAL, 0.9d         ),
   WHtR          (       MeasureType.DECIMAL, 0.4d * 100   ),
   BAI           (       MeasureType.PERCENT, 20d          ),
   BODY_FAT_NAVY (       MeasureType.PERCENT, 25d          ),
   BODY_FAT_YMCA (       MeasureType.PERCENT, 25d          );

   /**
    * Read by IndicatorData.Entry to find the quantity whose main and user units apply to every
    * point of this indicator.
    */
   public MeasureType measureType;

   Indicator(MeasureType measureType, double maxValue)
   {
      this.measureType = measureType;
   }

   public MeasureType getMeasureType()
   {
      return measureType;
   }
}
