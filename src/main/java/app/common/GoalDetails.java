/*
 * Mutable holder tying one goal to its measures, history measures, value entries and latest entry;
 * only the goal is fixed at construction.
 */
package app.common;

import com.drabedex.body.core.data.model.GoalDb;
import com.drabedex.body.core.data.model.MeasureDb;

import java.util.ArrayList;
import java.util.List;

public final class GoalDetails {
    public MeasureValueHolder latestEntry;
    public final GoalDb goal;
    public List<MeasureDb> measures;
    public List<MeasureDb> historyMeasures;
    public List<MeasureValueHolder> entries;

    /**
     * Both measure lists start empty; latestEntry and entries stay null until a caller assigns
     * them.
     */
    public GoalDetails(GoalDb goalDb, ArrayList arrayList) {
        this.measures = new ArrayList();
        this.historyMeasures = new ArrayList();
        this.goal = goalDb;
    }
}
