/*
 * A global access point to the unit systems held by the settings object. Each static accessor
 * casts the shared instance to PreferenceSettings and returns one of its fields. The instance must
 * therefore be assigned, as a PreferenceSettings, before any accessor is called, or the call
 * throws.
 */
package app.units;

import android.content.Context;

import app.settings.PreferenceSettings;

public abstract class UnitRegistry {
   public static UnitRegistry instance;
   public Context context;

   public abstract void init();

   public static LengthUnits lengthUnits() {
      return ((PreferenceSettings) instance).distanceUnit;
   }

   public static BloodSugarUnits bloodSugarUnits() {
      return ((PreferenceSettings) instance).bloodUnit;
   }

   public static WeightUnits weightUnits() {
      return ((PreferenceSettings) instance).massUnit;
   }

   public static PercentTimeUnits timeUnits() {
      // Returns the settings' heightUnit field.
      return ((PreferenceSettings) instance).heightUnit;
   }

   public static TemperaturePaceUnits temperatureUnits() {
      // Returns the settings' altitudeUnit field.
      return ((PreferenceSettings) instance).altitudeUnit;
   }
}
