/*
 * Supplies loaders for user profiles, each getter passing a resolver class to the inherited get.
 * The resolvers read and write profiles through the ORMLite profile DAO. The current profile is
 * kept in two places, the helper's in-memory current profile and the PROFILE_ID main preference.
 * Loading the current profile reads the stored id and caches the row on the helper. Setting,
 * creating or updating a profile writes both places, and creating one also seeds its default
 * measures.
 */
package com.drabedex.body.core.data.service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.model.WorkoutPlanColor;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.database.DatabaseObject;
import com.drabedex.database.loader.BaseRepository;
import com.drabedex.database.loader.BaseRepositoryProvider;
import com.drabedex.database.loader.Loader;
import com.drabedex.units.MeasureType;
import com.drabedex.utils.actions.None;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class ProfileRepositoryImpl extends BaseRepository {

    public ProfileRepositoryImpl(BaseRepositoryProvider baseRepositoryProvider) {
        super(baseRepositoryProvider);
    }

    public Loader<ProfileDb, ProfileDb> getCreateOrUpdateProfileLoader() {
        return get(CreateOrUpdateProfileResolver.class);
    }

    public Loader<ProfileDb, None> getSetCurrentProfileLoader() {
        return get(SetCurrentProfileResolver.class);
    }

    public Loader<None, List<ProfileDb>> getAllProfilesLoader() {
        return get(GetAllProfileResolver.class);
    }

    public Loader<None, ProfileDb> getCurrentProfileLoader() {
        return get(GetCurrentProfileResolver.class);
    }

    /**
     * Loads the row for the stored profile id and caches it on the helper; if no row has that id,
     * queryForId gives null and null becomes the current profile.
     */
    public static class GetCurrentProfileResolver extends LoaderResolver<None, ProfileDb> {
        @Override
        public ProfileDb onExecute(None none) throws Exception {
            int profileId = MainPreference.PROFILE_ID.getValue(getContext());
            RuntimeExceptionDao<ProfileDb, Integer> dao = getDataBaseHelper().getProfileDao();
            ProfileDb profileDb = dao.queryForId(profileId);
            getHelper().setCurrentProfile(profileDb);
            return profileDb;
        }
    }

    /**
     * Switches only when no profile is current or the given one differs by equals. It then updates
     * the helper, stores the id and sends a local "change-profile" broadcast. Selecting the
     * already-current profile does nothing.
     */
    public static class SetCurrentProfileResolver extends LoaderResolver<ProfileDb, None> {
        @Override
        public None onExecute(ProfileDb profileDb) throws Exception {
            getHelper().checkTables(ProfileDb.class);

            DatabaseObject dbObj = getHelper().getCurrentProfile();

            if (dbObj == null || !dbObj.equals(profileDb)) {
                getHelper().setCurrentProfile(profileDb);
                // Storing the id lets GetCurrentProfileResolver restore this profile on a later
                // load.
                MainPreference.PROFILE_ID.setValue(getContext(), profileDb.getId());
                Intent intent = new Intent("change-profile");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
            return None.NONE;
        }
    }

    /**
     * Returns every stored profile, with no filtering or ordering applied.
     */
    public static class GetAllProfileResolver extends LoaderResolver<None, List<ProfileDb>> {

        @Override
        public List<ProfileDb> onExecute(None none) throws Exception {
            getHelper().checkTables(ProfileDb.class);
            return getDataBaseHelper().getProfileDao().queryForAll();
        }
    }

    /**
     * Saves the profile and makes it current: an id above zero updates the existing row, otherwise
     * the row is created and seeded with default measures.
     */
    public static class CreateOrUpdateProfileResolver extends LoaderResolver<ProfileDb, ProfileDb> {

        @Override
        public ProfileDb onExecute(ProfileDb profileDb) throws Exception {
            RuntimeExceptionDao<ProfileDb, Integer> profileDao = getDataBaseHelper().getProfileDao();
            if (profileDb.getId() > 0) {
                profileDb.setModificationDateOnNow();
                profileDao.update(profileDb);
            } else {
                profileDb.setCreationDateOnNow();
                profileDao.create(profileDb);
                // Seeding comes after create, so every default measure is attached to the profile
                // as it was just stored.
                createDefaultMeasures(profileDb);
            }
            ((DataService) getHelper()).setCurrentProfile(profileDb);
            MainPreference.PROFILE_ID.setValue(getContext(), profileDb.getId());
            ((DataService) getHelper()).notifyObjectChange(profileDb);

            return profileDb;
        }

        /**
         * Creates sixteen measures, each with a definition, unit type and color. Their creation
         * dates are one millisecond apart in listed order, e.g. blood pressure at T and pulse at
         * T+15.
         */
        public final void createDefaultMeasures(ProfileDb profileDb) {
            long date = System.currentTimeMillis();
            createMeasure(new MeasureDb(MeasureDefinition.BLOOD_PRESSURE, MeasureType.BLOOD_PRESSURE, WorkoutPlanColor.COLOR_1), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.BLOOD_SUGAR, MeasureType.BLOOD_SUGAR, WorkoutPlanColor.COLOR_2), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.TEMPERATURE, MeasureType.TEMPERATURE, WorkoutPlanColor.COLOR_16), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.WEIGHT, MeasureType.WEIGHT, WorkoutPlanColor.COLOR_3), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.HEIGHT, MeasureType.LENGTH, WorkoutPlanColor.COLOR_4), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.WAIST, MeasureType.LENGTH, WorkoutPlanColor.COLOR_5), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.CHEST, MeasureType.LENGTH, WorkoutPlanColor.COLOR_6), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.HIPS, MeasureType.LENGTH, WorkoutPlanColor.COLOR_7), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.CALF, MeasureType.LENGTH, WorkoutPlanColor.COLOR_8), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.THIGH, MeasureType.LENGTH, WorkoutPlanColor.COLOR_9), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.UPPER_ARM, MeasureType.LENGTH, WorkoutPlanColor.COLOR_10), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.NECK, MeasureType.LENGTH, WorkoutPlanColor.COLOR_11), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.BODY_FAT, MeasureType.PERCENT, WorkoutPlanColor.COLOR_12), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.BODY_MUSCLE, MeasureType.PERCENT, WorkoutPlanColor.COLOR_13), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.BODY_WATER, MeasureType.PERCENT, WorkoutPlanColor.COLOR_14), profileDb, date++);
            createMeasure(new MeasureDb(MeasureDefinition.PULSE, MeasureType.NUMBER, WorkoutPlanColor.COLOR_15), profileDb, date++);
        }

        /**
         * Ties the measure to the profile and date and inserts it, with no check for an existing
         * measure of the same definition.
         */
        public final void createMeasure(MeasureDb measureDb, ProfileDb profileDb, long date) {
            RuntimeExceptionDao<MeasureDb, Integer> measureSystemDao = getDataBaseHelper().getMeasureDao();
            measureDb.setProfile(profileDb);
            measureDb.setCreationDate(date);
            measureSystemDao.create(measureDb);
        }
    }
}
