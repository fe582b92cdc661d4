/*
 * Accumulates a time series for one indicator. Resolvers call add for each date, which appends an
 * entry and widens the running minimum and maximum, and then call setCurrentValue with the last
 * value. Each entry is an inner-class instance that exposes its point as a single-slot
 * MeasurementBase. Its type and units come from the owning indicator's MeasureType, so the series
 * can be handled like stored measurements.
 */
package com.drabedex.body.core.data.service.repo.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasurementBase;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.units.MeasureType;
import com.drabedex.units.Quantity;
import com.drabedex.units.Unit;
import com.drabedex.units.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndicatorData extends BaseIndicatorData implements Iterable<IndicatorData.Entry>
{
   public ProfileDb profileDb;

   public List<Entry> entries     = new ArrayList<>();
   /**
    * Until the first add, these hold their starting extremes, so an empty series reports
    * Double.MAX_VALUE as its minimum and −Double.MAX_VALUE as its maximum.
    */
   public double minValue         = Double.MAX_VALUE;
   public double maxValue         = -Double.MAX_VALUE;
   public double currentValue;
   public Indicator indicator;

   public IndicatorData(Indicator indicator, DateRange dateRange)
   {
      this.indicator = indicator;
   }

   public void setProfileDb(ProfileDb profileDb)
   {
      this.profileDb = profileDb;
   }

   public ProfileDb getProfileDb()
   {
      return profileDb;
   }

   public boolean add(long date, double value)
   {
      // A NaN fails both comparisons, so it is appended without moving the minimum or maximum.
      if (value < minValue)
         minValue = value;

      if (value > maxValue)
         maxValue = value;

      return entries.add(new Entry(date, value));
   }

   public Entry get(int i)
   {
      return entries.get(i);
   }

   /**
    * Last minus first in insertion order. For example, entries 25.0 then 23.5 give −1.5. With
    * fewer than two entries the result is 0.
    */
   public double getChangeValue()
   {
      if (entries.size() < 2)
         return 0;

      return entries.get(entries.size() - 1).getValue() - entries.get(0).getValue();
   }

   public boolean isEmpty()
   {
      return entries.isEmpty();
   }

   public int size()
   {
      return entries.size();
   }

   public void setCurrentValue(double currentValue)
   {
      this.currentValue = currentValue;
   }

   public double getCurrentValue()
   {
      return currentValue;
   }

   public double getMaxValue()
   {
      return maxValue;
   }

   public double getMinValue()
   {
      return minValue;
   }

   @Override
   public Iterator<Entry> iterator()
   {
      return entries.iterator();
   }

   /**
    * Entry is a non-static inner class so it can read the outer indicator. It holds one value, so
    * every valueSlot argument is ignored.
    */
   public class Entry<Q extends Quantity<Double, Q>> implements MeasurementBase<Q>
   {
      public long date;
      public double value;

      public Entry(long date, double value)
      {
         this.date  = date;
         this.value = value;
      }

      public long getDate()
      {
         return date;
      }

      public double getValue()
      {
         return value;
      }

      @Override
      public Double getDouble(int valueSlot)
      {
         return value;
      }

      @Override
      public void setValue(int valueSlot, Value value)
      {
         // The incoming Value is converted to the main unit before it is stored, so value is
         // always held in the main unit, and getValue wraps it back in that unit.
         setDouble(valueSlot, value.convertTo(getUnit()).getValue().doubleValue());
      }

      @Override
      public void setDouble(int valueSlot, Double value)
      {
         this.value = value;
      }

      @Override
      public Value getValue(int valueSlot)
      {
         return getUnit().create(getDouble(valueSlot));
      }

      @Override
      public int getValuesCount()
      {
         return 1;
      }

      @Override
      public MeasureType getType()
      {
         return indicator.getMeasureType();
      }

      @Override
      public Unit getUserUnit()
      {
         return indicator.getMeasureType().getQuantity().getUserUnit();
      }

      public Unit<Double, Q> getUnit()
      {
         return (Unit<Double, Q>) indicator.getMeasureType().getQuantity().getMainUnit();
      }
   }
}
