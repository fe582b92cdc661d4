/*
 * Serves as the callable for SaveMeasureGroup's entry batch, reconciling the group's stored
 * entries with the measures in the request. Measures not among the keys of existingEntries get a
 * new entry linked to the group. Afterwards every entry of the group whose measure is absent from
 * request.measures is deleted and passed to the owner's service queueDelete. The map must describe
 * the group's entries as they stood before the save for the skip check to hold.
 */
package app.data.tasks;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupEntryDb;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.common.MeasureGroupData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class SaveEntriesTask implements Callable<Object> {
    /**
     * Keyed by MeasureDb; only containsKey is used here, so the values are never read.
     */
    public final Map existingEntries;
    public final RuntimeExceptionDao dao;
    public final MeasureGroupData request;
    public final MeasureGroupDb group;
    public final MeasureDataTasks.SaveMeasureGroup owner;

    public SaveEntriesTask(MeasureDataTasks.SaveMeasureGroup owner, MeasureGroupData request, HashMap<MeasureDb, MeasureGroupEntryDb> dictionary, MeasureGroupDb group, RuntimeExceptionDao entryDao) {
        this.owner = owner;
        this.request = request;
        this.existingEntries = dictionary;
        this.group = group;
        this.dao = entryDao;
    }

    @Override
    public final Object call() throws Exception {
        List<MeasureDb> requestEntries = request.measures;
        long startTime = System.currentTimeMillis();
        // Each newly created entry takes a time one millisecond after the previous one; for
        // example, a start of 5000 and three new measures give 5000, 5001 and 5002. Measures
        // already in the group don't advance the time.
        for (MeasureDb measureDb : requestEntries) {
            //if this wasn't in previous group - create new
            if (!existingEntries.containsKey(measureDb)) {
                MeasureGroupEntryDb entryDb = new MeasureGroupEntryDb(measureDb);
                entryDb.setGroup(group);
                if (entryDb.getId() > 0) {
                    entryDb.setModificationDate(startTime);
                    dao.update(entryDb);
                } else {
                    entryDb.setCreationDate(startTime);
                    dao.create(entryDb);
                }
                startTime += 1;
            }
        }

        // delete entries that were in original group but aren't in the new one
        List<MeasureGroupEntryDb> dbObjEntries = group.getEntries();
        for (MeasureGroupEntryDb dbObjEntry : dbObjEntries) {
            // Membership uses List.contains, so a measure matches by its equals method.
            if (!requestEntries.contains(dbObjEntry.getMeasure())) {
                dao.delete(dbObjEntry);
                owner.service.queueDelete(dbObjEntry);
            }
        }
        return null;
    }
}
