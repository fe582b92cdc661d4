/*
 * Writes every reminder in the request against the given group, updating those with an id above
 * zero and creating the rest; SaveMeasureGroup runs it as a DAO batch after the entries. Reminders
 * missing from the request are left as they are.
 */
package app.data.tasks;

import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupReminderDb;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.common.MeasureGroupData;

import java.util.concurrent.Callable;

public final class SaveRemindersTask implements Callable<Object> {
    public final MeasureGroupData request;
    public final MeasureGroupDb group;
    public final RuntimeExceptionDao dao;

    public SaveRemindersTask(MeasureGroupData request, MeasureGroupDb group, RuntimeExceptionDao dao) {
        this.request = request;
        this.group = group;
        this.dao = dao;
    }

    @Override
    public final Object call() throws Exception {
        long startTime = System.currentTimeMillis();
        for (MeasureGroupReminderDb measureGroupReminderDb : request.reminders) {
            measureGroupReminderDb.setGroup(group);
            if (measureGroupReminderDb.getId() > 0) {
                measureGroupReminderDb.setModificationDate(startTime);
                dao.update(measureGroupReminderDb);
            } else {
                measureGroupReminderDb.setCreationDate(startTime);
                dao.create(measureGroupReminderDb);
            }
            // The time advances one millisecond per reminder, created or updated, so a start of
            // 7000 and two reminders give 7000 and 7001.
            startTime += 1;
        }
        return null;
    }
}
