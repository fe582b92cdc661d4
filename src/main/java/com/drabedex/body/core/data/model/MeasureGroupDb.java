/*
 * Persists a named group of measures for a profile, with its entries and reminders held as eager
 * ORMLite foreign collections. Entries and reminders point back at the group, so addEntry,
 * addReminder and setEntries set that back-reference before inserting. Callers get copies from
 * getEntries and getRemindersList, but getReminders returns the live collection.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.database.AbstractDataBaseHelper;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.ParcelableFields;
import com.drabedex.utils.system.android.parcelable.ParcelableArrayList;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = MeasureGroupDb.TABLE_NAME)
public class MeasureGroupDb extends DatabaseObject {
  public static final String TABLE_NAME = "measureGroup";

  public MeasureGroupDb(String name) {
    // Runs the no-argument constructor first, so the collections exist before the name is set.
    this();
    this.name = name;
  }

  /**
   * Needs the class DAO from AbstractDataBaseHelper to be available during construction. It
   * supplies empty foreign collections keyed by field name, so entries and reminders are non-null
   * right after construction.
   */
  public MeasureGroupDb() {
    RuntimeExceptionDao dao = AbstractDataBaseHelper.getClassDao(MeasureGroupDb.class);
    entries = dao.getEmptyForeignCollection("entries");
    reminders = dao.getEmptyForeignCollection("reminders");
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setProfile(ProfileDb profile) {
    this.profile = profile;
  }

  public String getName() {
    return name;
  }

  public ProfileDb getProfile() {
    return profile;
  }

  /**
   * Builds a new list in the entries collection's iteration order; changing that list does not
   * change the group.
   */
  public List<MeasureDb> getMeasures() {
    List<MeasureDb> l = new ArrayList<>();
    for (MeasureGroupEntryDb entry : entries) {
      l.add(entry.getMeasure());
    }
    return l;
  }

  public List<MeasureDb> getMeasuresList() {
    List<MeasureDb> l = new ArrayList<>();
    for (MeasureGroupEntryDb entry : entries) {
      l.add(entry.getMeasure());
    }
    return l;
  }

  public List<MeasureGroupEntryDb> getEntries() {
    return new ArrayList<>(entries);
  }

  /**
   * Clears the existing collection in place and refills it, giving each entry this group as its
   * owner.
   */
  public void setEntries(List<MeasureGroupEntryDb> entries) {
    this.entries.clear();
    for (MeasureGroupEntryDb entry : entries) {
      entry.setGroup(this);
      this.entries.add(entry);
    }
  }

  public void addEntry(MeasureGroupEntryDb entry) {
    entry.setGroup(this);
    entries.add(entry);
  }

  public void addReminder(MeasureGroupReminderDb reminder) {
    reminder.setGroup(this);
    reminders.add(reminder);
  }

  public List<MeasureGroupReminderDb> getRemindersList() {
    return new ArrayList<>(reminders);
  }

  public Collection<MeasureGroupReminderDb> getReminders() {
    return reminders;
  }

  /**
   * Replaces the collection object with a ParcelableArrayList copy, instead of refilling the
   * ORMLite collection in place.
   */
  public void setReminders(Collection<MeasureGroupReminderDb> reminders) {
    this.reminders = new ParcelableArrayList<>(reminders);
  }

  public boolean isRemindersEnabled() {
    return remindersEnabled;
  }

  public void setRemindersEnabled(boolean remindersEnabled) {
    this.remindersEnabled = remindersEnabled;
  }

  @DatabaseField(columnName = "name")
  private String name;

  @DatabaseField(columnName = "profile", foreign = true, foreignAutoRefresh = true)
  private ProfileDb profile;

  @ForeignCollectionField(columnName = "entries", eager = true)
  private Collection<MeasureGroupEntryDb> entries;

  @ForeignCollectionField(columnName = "reminders", eager = true)
  private Collection<MeasureGroupReminderDb> reminders;

  @DatabaseField(columnName = "remindersEnabled")
  private boolean remindersEnabled;

  public static final ParcelableFields CREATOR = new ParcelableFields(MeasureGroupDb.class);
}
