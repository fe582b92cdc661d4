/*
 * Persists one reading of a measure as an ORMLite row. It holds the date, the MeasureDb it belongs
 * to, two numbers and a string, the profile, a note, an attachment, and the name and id of an
 * external client. Numbers are stored without a unit. getValue and setValue pair them with the
 * measure's main unit, while asLength, asWeight, setLength and setWeight always use metres and
 * kilograms. Type, unit and value count all come from measure, so it must be set before those
 * calls or they throw NullPointerException. Equality and hashing combine the superclass state with
 * the measure, while ordering looks at the first number only.
 */
package com.drabedex.body.core.data.model;

import android.text.TextUtils;

import com.drabedex.database.DatabaseObject;
import com.drabedex.database.ParcelableFields;
import com.drabedex.units.Length;
import com.drabedex.units.MeasureType;
import com.drabedex.units.Quantity;
import com.drabedex.units.Unit;
import com.drabedex.units.Units;
import com.drabedex.units.Value;
import com.drabedex.units.Weight;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = MeasurementDb.TABLE_NAME)
public class MeasurementDb<Q extends Quantity<Double, Q>> extends DatabaseObject implements Comparable<MeasurementDb>, Measurement<Q>
{
    /**
     * Android's parcel mechanism finds a Parcelable's static CREATOR field by reflection, so this
     * field has to stay public and static.
     */
    public static final ParcelableFields CREATOR = new ParcelableFields(MeasurementDb.class);

    public static final String TABLE_NAME = "measurement";

    /**
     * ORMLite builds rows returned by queries through a no-argument constructor.
     */
    public MeasurementDb()
    {
    }

    public MeasurementDb(MeasureDb measure)
    {
        this.measure = measure;
    }

    /**
     * Epoch milliseconds, as setDate(Date) stores getTime() and toString rebuilds a Date from this
     * value.
     */
    @DatabaseField(columnName = "date")
    private long date;

    /**
     * With foreignAutoRefresh set, ORMLite loads the whole measure row together with this one, so
     * the delegating getters can read the measure right away.
     */
    @DatabaseField(columnName = "measure", foreign = true, foreignAutoRefresh = true)
    private MeasureDb measure;

    @DatabaseField(columnName = "value_double")
    private double valueDouble;

    /**
     * Read and written through index 1 of getDouble and setDouble.
     */
    @DatabaseField(columnName = "value_double_second")
    private double valueDoubleSecond;

    @DatabaseField(columnName = "value_string")
    private String valueString;

    @DatabaseField(columnName = "profile", foreign = true, foreignAutoRefresh = true)
    private ProfileDb profile;

    @DatabaseField(columnName = "external_client")
    private String externalClient;

    @DatabaseField(columnName = "external_id")
    private int externalId;

    @DatabaseField(columnName = "note")
    private String note;

    @DatabaseField(columnName = "attachment")
    private String attachment;

    /**
     * Copies field by field, so the copy shares the same measure and profile objects rather than
     * duplicating them.
     */
    public MeasurementDb(MeasurementDb measurementDb)
    {
        super(measurementDb);
        this.date = measurementDb.date;
        this.measure = measurementDb.measure;
        this.valueDouble = measurementDb.valueDouble;
        this.valueDoubleSecond = measurementDb.valueDoubleSecond;
        this.valueString = measurementDb.valueString;
        this.profile = measurementDb.profile;
        this.externalClient = measurementDb.externalClient;
        this.externalId = measurementDb.externalId;
        this.note = measurementDb.note;
        this.attachment = measurementDb.attachment;
    }

    public Length asLength()
    {
        // Reads the first number as metres whatever the measure's own unit is, so 1.75 becomes
        // 1.75 m.
        return new Length(Units.length(), valueDouble, Units.length().M);
    }

    public Weight asWeight()
    {
        return new Weight(Units.weight(), valueDouble, Units.weight().KG);
    }

    public String getNote()
    {
        return note;
    }

    public String getAttachment()
    {
        return attachment;
    }

    public String getClientApplication()
    {
        return externalClient;
    }

    public int getClientObjectId()
    {
        return externalId;
    }

    public long getDate()
    {
        return date;
    }

    @Override
    public MeasureDb getMeasure()
    {
        return measure;
    }

    public String getString()
    {
        return valueString;
    }

    public void setAttachment(String attachment)
    {
        this.attachment = attachment;
    }

    public void setClientApplication(String clientApplication)
    {
        externalClient = clientApplication;
    }

    public void setClientObjectId(int clientObjectId)
    {
        externalId = clientObjectId;
    }

    public void setMeasure(MeasureDb measure)
    {
        this.measure = measure;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public void setProfile(ProfileDb profile)
    {
        this.profile = profile;
    }

    public void setString(String valueString)
    {
        this.valueString = valueString;
    }

    public MeasureDefinition getMeasureDefinition()
    {
        return measure.getDefinition();
    }

    @Override
    public MeasureType getType()
    {
        return measure.getType();
    }

    public Quantity<Double, Q> getQuantity()
    {
        return getType().getQuantity();
    }

    public Unit<Double, Q> getUnit()
    {
        return measure.getUnit();
    }

    @Override
    public Unit getUserUnit()
    {
        // Passes a null context to the measure, unlike getUserUnit(Object), which forwards the
        // caller's context.
        return measure.getUserUnit(null);
    }

    @Override
    public Value<Double, Q> getValue(int i)
    {
        Unit<Double, Q> unit = getUnit();
        // Builds the value in the measure's own main unit.
        return unit.create(getDouble(i));
    }

    @Override
    public int getValuesCount()
    {
        return measure.getDefinition().getValuesCount();
    }

    public boolean isFromClientApplication()
    {
        // TextUtils.isEmpty is true for both null and "", so a row counts as coming from a client
        // only when a non-empty name is set.
        return !TextUtils.isEmpty(externalClient);
    }

    @Override
    public int compareTo(MeasurementDb other)
    {
        // Compares only the first number. Given 70.5 and 72.0 it returns a negative value. Two
        // readings with the same value compare as 0 even when their dates or measures differ, so
        // this order does not match equals.
        return Double.compare(valueDouble, other.valueDouble);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof MeasurementDb))
            return false;
        if (!super.equals(obj))
            return false;
        MeasurementDb measurementDb = (MeasurementDb) obj;
        // Two measurements are equal only when the superclass state and the measures match, where
        // two null measures count as matching.
        return measure != null ? measure.equals(measurementDb.measure) : measurementDb.measure == null;
    }

    public Unit getUserUnit(Object context)
    {
        return this.measure.getUserUnit(context);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // Mixes in the same fields that equals compares, so equal objects get equal hashes.
        result = prime * result + ((measure == null) ? 0 : measure.hashCode());
        return result;
    }

    public void setDate(long date)
    {
        this.date = date;
    }

    @Override
    public Double getDouble(int i)
    {
        // Index 0 gives the first number and index 1 the second. Any other index falls back to the
        // first, so getDouble(2) returns valueDouble.
        switch (i)
        {
            case 0:
                return valueDouble;
            case 1:
                return valueDoubleSecond;
            default:
                return valueDouble;
        }
    }

    public void setDate(Date date)
    {
        // Stores the Date as epoch milliseconds. A null date throws here.
        this.date = date.getTime();
    }

    @Override
    public void setDouble(int i, Double value)
    {
        switch (i)
        {
            case 0:
                // The Double is unboxed on assignment, so a null value throws
                // NullPointerException. The indexes map the same way as in getDouble.
                this.valueDouble = value;
                break;
            case 1:
                this.valueDoubleSecond = value;
                break;
            default:
                this.valueDouble = value;
                break;
        }
    }

    public void setDouble(double d)
    {
        this.valueDouble = d;
    }

    public void setLength(Length length)
    {
        // The reverse of asLength: the length is converted to metres before it is stored, so
        // reading it back with asLength gives metres.
        this.valueDouble = length.convertToValue(Units.length().M).doubleValue();
    }

    @Override
    public void setValue(int i, Value value)
    {
        // The number is taken in getUnit(), so stored numbers match the unit that getValue later
        // attaches.
        setDouble(i, value.convertToValue(getUnit()).doubleValue());
    }

    public void setWeight(Weight weight)
    {
        this.valueDouble = weight.convertToValue(Units.weight().KG).doubleValue();
    }

    @Override
    public String toString()
    {
        // Shows only the first number. The date is formatted by Date.toString in the default time
        // zone.
        return "MeasurementDb{" +
                "id=" + id +
                ", date=" + (new Date(date)).toString() +
                ", profile=" + profile +
                ", measure=" + measure +
                ", value=" + valueDouble +
                '}';
    }
}
