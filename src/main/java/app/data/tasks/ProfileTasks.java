/*
 * Lists, restores, switches and saves profiles. The current profile is held in two places that
 * these tasks keep in step: DataService.currentProfile in memory, and the id persisted through
 * StorageConstants.invalidValue, which LoadCurrentProfile reads back.
 */
package app.data.tasks;

import android.content.Context;
import android.content.Intent;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.DataService;
import com.drabedex.database.DatabaseObject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.view.TaskBase;
import app.common.MeasureType;
import broadcast.LocalBroadcaster;
import cache.StorageConstants;
import result.ActionValue;

public final class ProfileTasks extends TaskBase {

    public ProfileTasks(Object container) {
        super(container);
    }

    /**
     * Returns every stored profile; the argument is cast but not otherwise used.
     */
    public final static class LoadAllProfiles extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            ActionValue object = (ActionValue) o;
            return getDatabase().getProfileDao().queryForAll();
        }
    }

    public final static class LoadCurrentProfile extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            ActionValue object = (ActionValue) o;
            // The persisted id is looked up, and the result becomes the in-memory current profile;
            // it is null when no row matches.
            int profileId = StorageConstants.invalidValue.load((Context) container);
            ProfileDb profile =
                    getDatabase().getProfileDao().queryForId(profileId);
            ((DataService) container).currentProfile = profile;
            return profile;
        }
    }

    public final static class SwitchProfile extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            ProfileDb profileDb = (ProfileDb) o;
            DatabaseObject profile = ((DataService) container).getProfile();

            // Only a different profile is switched to. The new profile becomes current, its id is
            // persisted, and a local change-profile broadcast informs listeners. Reselecting the
            // current profile changes nothing, and SUCCESS is returned in both cases.
            if (profile == null || !profile.equals(profileDb)) {
                ((DataService) container).currentProfile = profileDb;
                StorageConstants.invalidValue.save((Context) container, profileDb.getId());

                Intent intent = new Intent("change-profile");
                LocalBroadcaster.getInstance((Context) container)
                        .sendBroadcast(intent);
            }

            return ActionValue.SUCCESS;
        }
    }

    public final static class SaveProfile extends DataTask {
        @Override
        public final Object execute(Object o) throws Exception {
            ProfileDb profile = (ProfileDb) o;
            RuntimeExceptionDao<ProfileDb, Integer> profileDao = getDatabase().getProfileDao();

            // An id above zero updates the stored profile; otherwise the profile row is created.
            if (profile.getId() > 0) {
                profile.setModificationDateOnNow();
                profileDao.update(profile);
            } else {
                profile.setCreationDateOnNow();
                profileDao.create(profile);

                // A new profile is seeded with seventeen default measures, created after the
                // profile row so each can reference it. Creation times rise by one millisecond per
                // measure, so ordering by creation date reproduces this list, UNTRACKED first and
                // PHOTO last.
                long creationDate = System.currentTimeMillis();
                insertMeasure(new MeasureDb(MeasureType.UNTRACKED), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.BLOOD_SUGAR), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.TEMPERATURE), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.WEIGHT), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.HEIGHT), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.WAIST), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.CHEST), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.HIPS), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.CALF), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.THIGH), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.UPPER_ARM), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.NECK), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.BODY_FAT), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.BODY_MUSCLE), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.BODY_WATER), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.PULSE), profile, creationDate++);
                insertMeasure(new MeasureDb(MeasureType.PHOTO), profile, creationDate++);
            }

            ((DataService) container).currentProfile = profile;
            // Whether new or updated, the saved profile becomes current, its id is persisted, and
            // it is queued for sync.
            StorageConstants.invalidValue.save((Context) container, profile.getId());
            ((DataService) container).queueSave(profile);
            return profile;

        }

        /**
         * Binds the measure to the given profile and creation time, then inserts it as a new row.
         */
        public final void insertMeasure(MeasureDb measure, ProfileDb profile, long creationDate) {
            RuntimeExceptionDao<MeasureDb, Integer> measureDao = getDatabase().getMeasureDao();
            measure.setProfile(profile);
            measure.setCreationDate(creationDate);
            measureDao.create(measure);
        }
    }
}
