/*
 * Persists a user-defined or built-in body measure with ORMLite: its name, unit type, colour,
 * owning profile and a bit field of flags. Two values are worked out lazily and kept in fields
 * that are not stored: the built-in MeasureDefinition matched by name, and the localized display
 * name. Units come from the type's quantity, so type must be set before getUnit, getQuantity or
 * getUserUnit is called.
 */
package com.drabedex.body.core.data.model;

import android.text.TextUtils;

import com.drabedex.body.utils.BodyMonitorStrings;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.ParcelableFields;
import com.drabedex.units.MeasureType;
import com.drabedex.units.Quantity;
import com.drabedex.units.Unit;
import com.drabedex.utils.system.android.application.AppHelperProvider;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = MeasureDb.TABLE_NAME)
public class MeasureDb extends DatabaseObject implements Measurable {
  public static final String TABLE_NAME = "measure";

  /**
   * Cache filled by getDefinition; this is not a database column.
   */
  private MeasureDefinition measure;
  public MeasureDb(String name, MeasureType type, WorkoutPlanColor color) {
    this.name   = name;
    this.type   = type;
    this.mColor = color;
  }

  public MeasureDb() {
  }

  /**
   * Keeps only the name the definition reports; getDefinition matches definitions by name later.
   */
  public MeasureDb(MeasureDefinition measure, MeasureType type, WorkoutPlanColor color) {
    this(measure.getName(), type, color);
  }

  public ProfileDb getProfile() {
    return profile;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public WorkoutPlanColor getColor() {
    return mColor;
  }

  /**
   * Clears the cached localized name so getLocaleName rebuilds it from the new name.
   */
  public void setName(String name) {
    this.name = name;
    localeName = null;
  }

  public void setColor(WorkoutPlanColor color) {
    this.mColor = color;
  }

  public void setProfile(ProfileDb profile) {
    this.profile = profile;
  }

  public MeasureType getType() {
    return type;
  }

  public void setType(MeasureType type) {
    this.type = type;
  }
  @SuppressWarnings("unchecked")
  public Quantity getQuantity() {
    return getType().getQuantity();
  }

  @Override
  public MeasureDefinition getDefinition() {
    // Scans every MeasureDefinition for one whose name equals this measure's name; no match,
    // including a null name, gives CUSTOM. The result is cached, so the scan runs at most once per
    // object.
    if (measure == null) {
      MeasureDefinition measure = MeasureDefinition.CUSTOM;
      String      name    = this.name;

      for (MeasureDefinition m : MeasureDefinition.values()) {
        if (m.name.equals(name)) {
          measure = m;
          break;
        }
      }
      this.measure = measure;
    }
    return measure;
  }

  public Unit getUnit() {
    return getType().getQuantity().getMainUnit();
  }

  /**
   * The argument is unused. The result depends only on the type's quantity.
   */
  public Unit getUserUnit(Object context) {
    return getQuantity().getUserUnit();
  }

  /**
   * True only when every bit of flag is set: with flags = 6, flag 2 gives true but flag 3 gives
   * false, since 6 & 3 is 2.
   */
  public boolean isFlagEnabled(int flag) {
    return (flags & flag) == flag;
  }

  public void setFlag(boolean value, int flag) {
    if (value) {
      flags |= flag;
    } else {
      flags &= ~flag;
    }
  }

  // bit 2 of the flags column marks a hidden measure
  public boolean isHidden() {
    return isFlagEnabled(2);
  }

  public void setHidden(boolean value) {
    setFlag(value, 2);
  }

  @Override
  public String toString() {
    return "MeasureDb{"
        + "id=" + id
        + ", name='" + name + '\''
        + '}';
  }

  public String getLocaleName() {
    // Null and empty both count as not yet computed, so an empty localized result is looked up
    // again on the next call.
    if (TextUtils.isEmpty(localeName)) {
      localeName = BodyMonitorStrings.getMeasureName(this, AppHelperProvider.getDefault());
    }
    return localeName;
  }

  @DatabaseField(columnName = "name")
  private String name;

  @DatabaseField(columnName = "profile", foreign = true, foreignAutoRefresh = true)
  private ProfileDb profile;

  @DatabaseField(columnName = "color")
  private WorkoutPlanColor mColor;

  @DatabaseField(columnName = "type")
  private MeasureType type;

  @DatabaseField(columnName = "flag")
  private int flags;

  private String localeName;

  public static final ParcelableFields CREATOR = new ParcelableFields(MeasureDb.class);
}
