/*
 * Persists one body measurement as an ORMLite row in the measurements table, keeping up to two raw
 * doubles next to its Measure, date, sync ids and flags. The doubles are kept in the base unit of
 * the measure's unit type. getValue wraps a stored double in that base unit, and setValue converts
 * any incoming value to it before storing. Display code can therefore work in the user's unit
 * while storage stays in one unit.
 */
package com.drabedex.body.integration;

import common.Measure;
import units.MeasureType;
import app.units.Unit;
import app.units.UnitSelector;
import units.UnitSettings;
import app.units.UnitType;

import com.drabedex.units.ValueImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Measurement.TABLE_NAME)
public class Measurement<Q extends UnitType<Double, Q>> {

    public final static String TABLE_NAME = "measurements";
    @DatabaseField(columnName = "checked")
    private boolean checked = false;
    @DatabaseField(columnName = "date")
    private long date;
    @DatabaseField(allowGeneratedIdInsert = true, columnName = "id", generatedId = true, index = true)
    protected int id;
    @DatabaseField(columnName = "measure")
    private Measure measure;
    @DatabaseField(columnName = "server_id")
    private int serverId;
    @DatabaseField(columnName = "parentId")
    private int parentId;
    @DatabaseField(columnName = "application")
    private String application;
    @DatabaseField(columnName = "value_double")
    private double valueDouble;
    @DatabaseField(columnName = "value_double_second")
    private double valueDoubleSecond;
    @DatabaseField(columnName = "value_string")
    private String valueString;

    /**
     * Left empty so ORMLite can instantiate a row before filling its fields from the columns.
     */
    public Measurement() {
    }

    public Measurement(Measure measure, long date) {
        this.measure = measure;
        this.valueDouble = measure.getValue(0);
        // Without a second value, valueDoubleSecond keeps its default of 0.0.
        if (measure.hasSecondValue)
            this.valueDoubleSecond = measure.getValue(1);
        this.date = date;
    }

    /**
     * Index 1 selects the second value; every other index, including 0 or 2, falls back to the
     * first.
     */
    public Double getDouble(int i) {
        if (i == 1)
            return valueDoubleSecond;
        else
            return valueDouble;
    }

    /**
     * Uses the same index rule as getDouble; a null value throws NullPointerException when it is
     * unboxed into the primitive field.
     */
    public void setDouble(int i, Double value) {
        if (i == 1)
            this.valueDoubleSecond = value;
        else
            this.valueDouble = value;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public long getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getServerId() {
        return this.serverId;
    }

    public void setParentId(int id) {
        this.parentId = id;
    }

    public void setServerId(int id) {
        this.serverId = id;
    }

    public Measure getMeasure() {
        return this.measure;
    }

    public MeasureType getType() {
        return this.measure.type;
    }

    public Unit<Double, Q> getUnit() {
        return this.measure.type.getUnitType().getBaseUnit();
    }

    /**
     * Throws ClassCastException if the measure's unit type is not a UnitSettings.
     */
    public Unit getUserUnit() {
        return ((UnitSettings) this.measure.type.getUnitType()).displayUnit;
    }

    /**
     * Wraps the raw stored number in the base unit; callers convert it with chainUnit, as the
     * display classes do with the user's unit.
     */
    public UnitSelector<Double, Q> getValue(int i) {
        final Unit<Double, Q> unit = getUnit();
        return unit.system.createValue(getDouble(i), unit);
    }

    public int getValuesCount() {
        return this.measure.getValuesCount();
    }

    public void setDouble(double value){
        this.valueDouble = value;
    }

    /**
     * Converts value into the base unit with chainUnit before storing, so a value entered in any
     * unit of the same type is saved on one scale.
     */
    public void setValue(int i, UnitSelector value) {
        final Unit<Double, Q> unit = getUnit();
        setDouble(i, Double.valueOf(((ValueImpl) value.chainUnit(unit)).value.doubleValue()));
    }
}
