/*
 * Mutable bundle of a measure group with its measures, reminders, a selection flag and title;
 * fields stay null or false until filled.
 */
package app.common;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;

import java.util.List;

public final class MeasureGroupData {
    public MeasureGroupDb group;
    public List<MeasureDb> measures;
    public List<MeasureGroupReminderDb> reminders;
    public boolean selected;
    public String title;
}
