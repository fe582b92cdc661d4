/*
 * Runs the profile steps through the launcher activity on a fresh application. setUp leaves the
 * agreement and Drive steps answered but stores no profile, so the start queue opens on the
 * first-profile screen. Values are entered through StartJobsTest's helpers, as a user would enter
 * them, and the results are read back from the database and the preferences. The first test
 * follows a profile from an empty name to a saved row with measures. The second edits a stored
 * profile through the fragment changer.
 */
package com.drabedex.body;

import android.content.Context;
import android.view.View;

import com.drabedex.body.core.data.model.ProfileDb;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.body.core.settings.CachePreference;
import com.drabedex.body.core.settings.MainPreference;
import com.drabedex.body.fragments.profile.InitProfileFragment;
import com.drabedex.body.fragments.profile.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import app.common.Gender;

import static com.drabedex.body.StartJobsTest.current;
import static com.drabedex.body.StartJobsTest.settle;
import static com.drabedex.body.StartJobsTest.start;
import static com.drabedex.body.StartJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The profile jobs from the launcher activity: the first profile in the start queue and
 * editing a profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest
{
    public Context context;

    @Before
    public void setUp() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        StartJobsTest.freshApplication(context);
        // The Drive step is answered and the agreement accepted, so the profile step comes first
        // in the queue.
        MainPreference.DRIVE_ENABLED.setValue(context, false);
        CachePreference.EULA.setValue(context, true);
    }

    @After
    public void tearDown() throws Exception
    {
        StartJobsTest.dropStatics();
    }

    /**
     * The first profile: an empty name shows the error and saves nothing; the entered name and
     * sex are saved with the sixteen default measures, the queue goes on and the next start skips
     * the step. Refusing the step (back) closes the app.
     */
    @Test
    public void firstProfileIsSavedWithDefaultMeasures()
    {
        BodyActivity activity = start().get();
        InitProfileFragment profileFragment = (InitProfileFragment) current(activity);

        // An empty name must fail validation: the error view shows and the profile table stays
        // empty.
        type(profileFragment.views.nameField, "");
        profileFragment.save();
        settle();
        assertEquals(View.VISIBLE, profileFragment.views.nameField.errorView.getVisibility());
        assertEquals(0, DataBaseHelper.getInstance(context).getProfileDao().countOf());

        type(profileFragment.views.nameField, "Anna");
        // The second sex entry, which the assertion below expects to be FEMALE.
        profileFragment.views.sexField.selectEntry(profileFragment.views.sexField.entries.get(1), true);
        profileFragment.save();
        settle();

        List<ProfileDb> profiles = DataBaseHelper.getInstance(context).getProfileDao().queryForAll();
        assertEquals(1, profiles.size());
        assertEquals("Anna", profiles.get(0).getName());
        assertEquals(Gender.FEMALE, profiles.get(0).getSex());
        // The saved row becomes the current profile, so the next start finds it.
        assertEquals(profiles.get(0).getId(), (int) MainPreference.PROFILE_ID.getValue(context));
        // Measures are looked up by their profile column; sixteen rows are created along with the
        // profile.
        assertEquals(16, DataBaseHelper.getInstance(context).getMeasureDao().queryForEq("profile", profiles.get(0).getId()).size());
        // The queue moved on from the profile step within the same activity.
        assertFalse(current(activity) instanceof InitProfileFragment);

        // A restart with the profile stored no longer shows the profile step.
        assertFalse(current(start().get()) instanceof InitProfileFragment);

        // Removing this key from APP_PREFERENCES brings the profile step back on the next start,
        // which the back-press check below needs.
        context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE).edit().remove("md").commit();
        BodyActivity refused = start().get();
        // Backing out of the first-profile step finishes the activity instead of skipping the
        // step.
        refused.onBackPressed();
        assertTrue(refused.isFinishing());
    }

    /**
     * Editing the current profile saves the new name and birth date over the same row.
     */
    @Test
    public void profileEditSavesOverTheSameProfile()
    {
        // The profile is created and set as current, so the start skips the first-profile step.
        ProfileDb stored = new ProfileDb("Anna", Gender.MALE);
        DataBaseHelper.getInstance(context).getProfileDao().create(stored);
        MainPreference.PROFILE_ID.setValue(context, stored.getId());
        BodyActivity activity = start().get();
        // The edit screen is shown through the holder keyed "edit", with the stored row as its
        // parameter.
        activity.getHelper().getFragmentChanger().getHolder(ProfileFragment.class, "edit")
                .show(new ProfileFragment.Params(stored, false));
        settle();
        ProfileFragment edit = (ProfileFragment) current(activity);

        type(edit.views.nameField, "Anna K");
        Calendar birth = Calendar.getInstance();
        birth.set(1990, Calendar.MAY, 3);
        // The date is set straight on the field rather than through its dialog, and then reported
        // as changed.
        edit.views.birthDateField.setValue(birth.getTime());
        edit.views.birthDateField.notifyValueChanged(birth.getTime());
        edit.save();
        settle();

        List<ProfileDb> profiles = DataBaseHelper.getInstance(context).getProfileDao().queryForAll();
        // Still one row: the save updated the stored profile rather than adding a new one.
        assertEquals(1, profiles.size());
        assertEquals("Anna K", profiles.get(0).getName());
        assertTrue(profiles.get(0).hasBirthDate());
    }
}
