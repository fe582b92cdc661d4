/*
 * Persists one link between a measure group and a measure. It forwards name, colour, definition
 * and localized name to the linked MeasureDb, so an entry can stand in as a Measurable; those
 * forwarding methods need measure set.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.database.DatabaseObject;
import com.drabedex.database.ParcelableFields;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = MeasureGroupEntryDb.TABLE_NAME)
public class MeasureGroupEntryDb extends DatabaseObject implements Measurable {
  public static final String TABLE_NAME = "measureGroupEntry";

  public MeasureGroupEntryDb(MeasureDb measure) {
    this.measure = measure;
  }

  public MeasureGroupEntryDb() {
  }

  public MeasureGroupDb getGroup() {
    return group;
  }

  public MeasureDb getMeasure() {
    return measure;
  }

  /**
   * Called by MeasureGroupDb when the entry is added, so the entry's group column points at its
   * group.
   */
  public void setGroup(MeasureGroupDb group) {
    this.group = group;
  }

  public void setMeasure(MeasureDb measureDb) {
    this.measure = measureDb;
  }

  /**
   * {@link MeasureDb#getName()}
   */
  @Override
  public String getName() {
    return measure.getName();
  }

  /**
   * {@link MeasureDb#getColor()}
   */
  @Override
  public WorkoutPlanColor getColor() {
    return measure.getColor();
  }

  public MeasureDefinition getDefinition() {
    return measure.getDefinition();
  }

  /**
   * {@link MeasureDb#setName(String)}
   */
  public void setName(String name) {
    // Changes the shared MeasureDb, so any other holder of the same object sees the new name.
    measure.setName(name);
  }

  /**
   * {@link MeasureDb#setColor(WorkoutPlanColor)}
   */
  public void setColor(WorkoutPlanColor color) {
    measure.setColor(color);
  }

  public String getLocaleName() {
    return measure.getLocaleName();
  }

  @DatabaseField(columnName = "group", foreign = true, foreignAutoRefresh = true)
  private MeasureGroupDb group;

  @DatabaseField(columnName = "measure", foreign = true, foreignAutoRefresh = true)
  private MeasureDb measure;

  public static final ParcelableFields CREATOR =
      new ParcelableFields(MeasureGroupEntryDb.class);
}
