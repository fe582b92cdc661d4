/*
 * Migration whose steps depend on variant. Variant 0 only adds a PHOTO measure for each profile.
 * Any other variant renames profileDb to profile, adds a birthDate column, and writes
 * Long.MIN_VALUE into it for every profile. The constructor also derives the target version from
 * variant.
 */
package app.db.migrations;

import android.database.sqlite.SQLiteDatabase;

import schema.AppServices;
import app.common.MeasureType;
import app.data.tasks.BodyDatabase;
import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.database.DataBaseUpdate;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;

public final class ProfileBirthDateMigration extends DataBaseUpdate<BodyDatabase> {
    public final int variant;

    public ProfileBirthDateMigration(BodyDatabase bodyDatabase, int variant) {
        // Example: variant 1 targets version 3, while variant 0, 2 or any other value targets
        // version 8.
        super(bodyDatabase, variant != 1 ? 8 : 3);
        this.variant = variant;
    }

    @Override
    public final void applySchema(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        RuntimeExceptionDao<ProfileDb, Integer> profileDao;
        switch (variant) {
            case 0:
                break;
            default:
                profileDao = helper.getProfileDao();
                // The rename must come first, because the ALTER that follows refers to the table
                // as profile.
                profileDao.executeRaw("ALTER TABLE profileDb RENAME TO profile");
                profileDao.executeRaw(AppServices.buildAddColumnSql("profile", "birthDate", "BIGINT"));
        }
    }

    @Override
    public final void applyData() {
        BodyDatabase bodyDatabase;
        RuntimeExceptionDao<ProfileDb, Integer> profileDao;
        RuntimeExceptionDao<MeasureDb, Integer> measureDao;
        switch (variant) {
            default:
                profileDao = helper.getProfileDao();
                // Rows are updated one at a time through the DAO; this depends on applySchema
                // having already added birthDate.
                for (ProfileDb profile : profileDao.queryForAll()) {
                    profile.setBirthDate(Long.MIN_VALUE);
                    profileDao.update(profile);
                }
                return;

            case 0:
                measureDao = (bodyDatabase = helper).getMeasureDao();
                for (ProfileDb profile : bodyDatabase.getProfileDao().queryForAll()) {
                    // One new PHOTO measure per profile, each stamped with the current time; with
                    // no profiles, nothing is created.
                    MeasureDb measure = new MeasureDb(MeasureType.PHOTO);
                    measure.setProfile(profile);
                    measure.setCreationDateOnNow();
                    measureDao.create(measure);
                }
                return;
        }
    }
}
