/*
 * Text for one or two value–unit pairs exposed as a CharSequence; every CharSequence method works
 * on the string that toString builds once and caches.
 */
package com.drabedex.units;

public class ValueFormatted implements CharSequence
{
  public String[] value;
  public String[] unit;
  public String toString;
  /**
   * Despite its name, this flag puts a space between a value and its unit.
   */
  public boolean   addSpaceAfterUnit = true;
  public String   valueSeparator  = " ";

  public ValueFormatted(String value, String unit)
  {
    this.value = new String[]{value};
    this.unit = new String[]{unit};
  }

  public ValueFormatted(String value1, String unit1, String value2, String unit2)
  {
    this.value = new String[]{value1, value2};
    this.unit  = new String[]{unit1 , unit2 };
  }

  @Override
  public char charAt(int i)
  {
    return toString().charAt(i);
  }

  public int getValuesCount()
  {
    return value.length;
  }

  @Override
  public int length()
  {
    return toString().length();
  }

  public void setAddSpaceAfterUnit(boolean addSpaceAfterUnit)
  {
    this.addSpaceAfterUnit = addSpaceAfterUnit;
  }

  public void setValueSeparator(String valueSeparator)
  {
    this.valueSeparator = valueSeparator;
  }

  @Override
  public CharSequence subSequence(int start, int end)
  {
    return toString().subSequence(start, end);
  }

  @Override
  public String toString()
  {
    // The cache is filled on first use, so setters called afterwards do not change the text.
    if(toString == null)
    {
      StringBuilder sb = new StringBuilder();
      int count = getValuesCount();
      for(int i = 0; i < count; i++)
      {
        if(i > 0)
          sb.append(valueSeparator);

        sb.append(value[i]);
        // A null unit leaves the bare value. With defaults, ("5","km","30","min") gives "5 km 30
        // min"; with the flag off, it gives "5km 30min".
        if(unit[i] != null)
        {
          if(addSpaceAfterUnit)
            sb.append(" ");

          sb.append(unit[i]);
        }
      }
      toString = sb.toString();
    }
    return toString;
  }
}
