/*
 * Holds an editable copy of a measure group's name, measures, reminders and reminder switch. It is
 * built either from an existing group or, for a new group, from just a name plus a full set of
 * default weekly reminders. The setters change only these fields, never the wrapped measureGroup.
 */
package com.drabedex.body.core.data.model;

import java.util.ArrayList;
import java.util.List;

public class MeasureGroupUpdate
{
    public List<MeasureDb>  measures  = new ArrayList<>();
    public List<MeasureGroupReminderDb> reminders = new ArrayList<>();
    public String  name;
    public boolean remindersEnabled;
    public MeasureGroupDb measureGroup;

    public MeasureGroupUpdate(MeasureGroupDb measureGroup)
    {
        this.measureGroup = measureGroup;
        // Both lists are replaced by those the group returns, so the empty lists from the field
        // initializers are dropped.
        this.measures = measureGroup.getMeasuresList();
        this.reminders = measureGroup.getRemindersList();
        this.remindersEnabled = measureGroup.isRemindersEnabled();
        this.name = measureGroup.getName();
    }

    /**
     * remindersEnabled keeps its default of false here, even though every default reminder is
     * enabled on its own.
     */
    public MeasureGroupUpdate(String name)
    {
        this.name = name;
        this.measureGroup = new MeasureGroupDb(name);

        //create default reminders.
        for(int weekDay : MeasureGroupReminderDb.getWeekDays()){
            MeasureGroupReminderDb reminder = new MeasureGroupReminderDb();
            reminder.setDay(weekDay);
            // Time of day in milliseconds from midnight: 16 × 3,600,000 = 57,600,000, which is
            // 16:00.
            reminder.setTime(57600000L); //start 16 hours
            reminder.setEnabled(true);
            reminders.add(reminder);
        }
    }

    public MeasureGroupDb getMeasureGroup(){
        return this.measureGroup;
    }

    public List<MeasureDb> getMeasures()
    {
        return measures;
    }

    public String getName()
    {
        return name;
    }

    public List<MeasureGroupReminderDb> getReminders()
    {
        return reminders;
    }

    public boolean isRemindersEnabled()
    {
        return remindersEnabled;
    }

    public void setMeasures(List<MeasureDb> measures)
    {
        this.measures = measures;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setRemindersEnabled(boolean remindersEnabled)
    {
        this.remindersEnabled = remindersEnabled;
    }

}
