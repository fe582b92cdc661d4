/*
 * Holds the outcome shared by indicator loads: the measures that had no data, and a success flag.
 * The flag starts true and is cleared by the resolvers when any measure is missing.
 */
package com.drabedex.body.core.data.service.repo.indicators;

import com.drabedex.body.core.data.model.MeasureDb;

import java.util.ArrayList;
import java.util.List;

public class BaseIndicatorData
{
   public List<MeasureDb> missingMeasures = new ArrayList<>();
   public boolean isSuccess = true;

   public boolean addMissingMeasure(MeasureDb measureDb)
   {
      // Duplicates are appended as given.
      return missingMeasures.add(measureDb);
   }

   public List<MeasureDb> getMissingMeasures()
   {
      return missingMeasures;
   }

   public boolean hasMissingMeasure()
   {
      return !missingMeasures.isEmpty();
   }

   public boolean isSuccess()
   {
      return isSuccess;
   }

   public void setSuccess(boolean success)
   {
      isSuccess = success;
   }
}
