/*
 * Pairs a goal with its latest measurement to compute progress figures: the differences between
 * the start, current and target values, and the days passed or left. lastMeasurement starts null
 * and has to be set through setLastMeasurement before getChangeStartToCurrent or getCurrentToGoal
 * are called; only getProgress checks it for null. Every comparison reads value index 0 of each
 * measurement, so a second value such as a diastolic pressure plays no part.
 */
package com.drabedex.body.core.data.model;

import com.drabedex.units.ValueImpl;

import java.util.ArrayList;
import java.util.List;

public class GoalInfo
{
    public MeasurementBase lastMeasurement;
    public List<MeasureDb> missingMeasures = new ArrayList<>();
    public List<MeasureDb> measures = new ArrayList<>();
    public GoalDb goal;

    public GoalInfo(GoalDb goal, List<MeasurementBase> allMeasurements)
    {
        this.goal = goal;
    }

    //*********************************************************************************************
    // METHODS
    //*********************************************************************************************

    public final int daysBetween(long d1, long d2)
    {
        // Integer division truncates toward zero: a gap of 36 hours gives 1 day, and minus 36
        // hours gives -1.
        return (int) ((d2 - d1) / (1000 * 60 * 60 * 24));
    }

    public ValueImpl<Double, ?> getChangeStartToCurrent()
    {
        MeasurementBase startMeasurementBase = goal.getStartValue();
        double startToCurrent = lastMeasurement.getDouble(0) -
                startMeasurementBase.getDouble(0);

        // The raw difference is wrapped back into a value of the goal's quantity and unit; for
        // example, start 80 and last 77 give -3, a loss.
        return goal.getQuantity().create(startToCurrent, goal.getUnit());
    }

    public final double getCurrentToGoal()
    {
        MeasurementBase targetMeasurementBase = goal.getTargetValue();

        // Positive while the latest value is still above the target, and negative once it has
        // passed below.
        return lastMeasurement.getDouble(0) - targetMeasurementBase.getDouble(0);
    }

    public int getDaysLeft()
    {
        int days = daysBetween(System.currentTimeMillis(), goal.getEndDate());
        // Clamped so that an end date already in the past reports 0 instead of a negative count.
        return (days > 0) ? days : 0;
    }

    public int getDaysPassed()
    {
        return daysBetween(goal.getStartDate(), System.currentTimeMillis());
    }

    public GoalDb getGoal()
    {
        return goal;
    }

    public MeasurementBase getLastMeasurement()
    {
        return lastMeasurement;
    }

    public MeasureDb getMeasure() {
        return goal.getMeasure();
    }

    public List<MeasureDb> getMeasures()
    {
       return measures;
    }

    public List<MeasureDb> getMissingMeasures()
    {
        return missingMeasures;
    }

    public double getProgress()
    {
        double progress = 0;

        if (lastMeasurement != null)
        {
            double start = getStartToGoal();

            // Skips the division when the start value equals the target, and progress stays 0.
            if(start != 0) {
                double current = getCurrentToGoal();
                // Fraction of the start-to-target gap already covered. Start 80, target 70, last
                // 75 gives (10 - 5) / 10 = 0.5; last 68 gives (10 + 2) / 10 = 1.2, because values
                // above 1 are not capped.
                progress = (start - current) / start;
            }

            // negative or undefined progress counts as none
            if(!(progress > 0)) {
                progress = 0;
            }
        }

        return progress;
    }

    public MeasurementBase getStartMeasurement()
    {
        return goal.getStartValue();
    }

    public final double getStartToGoal()
    {
        MeasurementBase startMeasurementBase = goal.getStartValue();
        MeasurementBase targetMeasurementBase = goal.getTargetValue();

        return startMeasurementBase.getDouble(0) - targetMeasurementBase.getDouble(0);
    }

    public boolean hasEndDate()
    {
        // An end date of 0 or less counts as no end date.
        return goal.getEndDate() > 0;
    }

    public void setLastMeasurement(MeasurementBase lastMeasurement){
        this.lastMeasurement = lastMeasurement;
    }

    /**
     * Set measures for this goal.
     */
    public void setMeasures(List<MeasureDb> measures)
    {
        this.measures = measures;
    }

    /**
     * Set measures that this goal lack.
     */
    public void setMissingMeasures(List<MeasureDb> missingMeasures)
    {
        this.missingMeasures = missingMeasures;
    }
}
