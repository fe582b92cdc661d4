/*
 * Weight quantity with kilograms as its main and user unit; each unit gets a factor to kilograms
 * and, for imperial units, to the smaller imperial units.
 */
package com.drabedex.units;

import android.content.Context;

public class WeightQuantity extends BaseQuantity<Double, WeightQuantity>
{
  public final Unit<Double, WeightQuantity> KG;
  public final Unit<Double, WeightQuantity> LB;
  public final Unit<Double, WeightQuantity> OZ;
  public final Unit<Double, WeightQuantity> ST;

  public WeightQuantity(Context context)
  {
    super(context, MeasureType.WEIGHT);
    {
      addUnit(KG = new Unit<>("kg", this));
      KG.addUnitFactor(1, KG);
    }
    {
      addUnit(LB = new Unit<>("lb", this));
      LB.addUnitFactor(0.45359237 /*kg*/, KG);
    }
    {
      addUnit(OZ = new Unit<>("oz", this));
      OZ.addUnitFactor(0.0283495231 /*kg*/, KG);
      // 16 × 0.0283495231 = 0.45359237 kg, which matches the pound's kilogram factor.
      LB.addUnitFactor(16 /*oz*/, OZ);
    }
    {
      addUnit(ST = new Unit<>("st", this));
      // 14 lb × 0.45359237 = 6.35029318 kg, and 14 × 16 = 224 oz, so the three stone factors
      // agree.
      ST.addUnitFactor(6.35029318 /*kg*/, KG);
      ST.addUnitFactor(14 /*lb*/, LB);
      ST.addUnitFactor(224 /*oz*/, OZ);
    }
    setMainUnit(KG);
    setUserUnit(KG);
  }

  public Weight valueOf(Double value, Unit<Double, WeightQuantity> unit)
  {
    return create(value, unit);
  }

  @Override
  public Weight create(Double value, Unit<Double, WeightQuantity> unit)
  {
    return new Weight(this, value, unit);
  }

  public Weight convertTo(Weight weight, Unit<Double, WeightQuantity> unitTo)
  {
    // Converts through the inherited convert using the weight's own value and unit fields, then
    // returns a new Weight in unitTo.
    return new Weight(this, convert(weight.value, weight.unit, unitTo), unitTo);
  }
}
