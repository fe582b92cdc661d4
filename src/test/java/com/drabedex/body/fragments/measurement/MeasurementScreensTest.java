/*
 * Exercises the history and measurement screens through the shared helpers of HistoryTestSupport.
 * Each test starts the activity, passes the expiry check and stores values with addMeasurement. It
 * then taps rows, menu items and dialog buttons and reads the results back from the history rows
 * or the DAO. tearDown calls finish after every test, whatever its outcome.
 */
package com.drabedex.body.fragments.measurement;

import static com.drabedex.body.fragments.history.HistoryTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.drabedex.body.BodyActivity;
import com.drabedex.body.core.UnitsImpl;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;
import com.drabedex.body.core.data.service.DataBaseHelper;
import com.drabedex.body.fragments.history.HistoryListFragment;
import com.drabedex.body.ui.R;
import com.drabedex.ui.value.MeasurementView;
import com.drabedex.units.Units;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Editing, deleting after asking, the group entry at one time and the value entry's refusal of an
 * empty number.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementScreensTest
{
    @After
    public void tearDown()
    {
        finish();
    }

    @Test
    public void editingARowChangesItAndDeletingAsksFirst()
    {
        BodyActivity activity = start();
        passExpiryCheck();
        // addMeasurement takes an integer part and one fraction digit, so 70, 0 stores 70 and 80,
        // 0 stores 80.
        addMeasurement(activity, MeasureDefinition.WEIGHT, 70, 0, daysAgo(1));
        addMeasurement(activity, MeasureDefinition.WAIST, 80, 0, daysAgo(0));
        // Rows: today, waist, yesterday, weight.
        tapRow(activity, 3);
        assertTrue(current(activity) instanceof EditMeasurementFragment);
        EditMeasurementFragment edit = (EditMeasurementFragment) current(activity);
        // 68 and 5 enter 68.5.
        enterValue((MeasurementView) edit.viewHolder.editValueContainer.getChildAt(0), 68, 5);
        save(activity);

        assertTrue(current(activity) instanceof HistoryListFragment);
        List<String> rows = rows(activity);
        // The pattern accepts a dot or a comma because the decimal separator follows the locale.
        assertTrue(rows.get(3), rows.get(3).matches(".*68[.,]5.*"));

        tapRow(activity, 3);
        // The toolbar action is found by its title string.
        toolbarAction(activity, activity.getString(R.string.lx_vztfiw_vxlhke));
        assertNotNull("delete question", latestDialog());
        // The question is showing, and the edit screen stays current until it is answered.
        assertTrue(current(activity) instanceof EditMeasurementFragment);
        clickDialogButton(true);

        assertTrue(current(activity) instanceof HistoryListFragment);
        rows = rows(activity);
        // Removing yesterday's only row also drops its day header, so 4 rows become 2: today's
        // header and the waist row with 80.
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.get(1), rows.get(1).matches(".*80.*"));
    }

    /**
     * Editing after a change to pounds: 70.3 kg is 154.985 lb, which the value dialog opens as 155.0,
     * not 154.9.
     */
    @Test
    public void aValueJustUnderAWholePoundOpensAsThatPound()
    {
        BodyActivity activity = start();
        passExpiryCheck();
        addMeasurement(activity, MeasureDefinition.WEIGHT, 70, 3, daysAgo(0));
        // The unit is switched to pounds after the value was stored in kilograms, and the default
        // Units are refreshed so that the screens read the new setting.
        UnitsImpl.WEIGHT_UNIT.setValue(activity, Units.weight().LB);
        Units.getDefault().refresh();

        tapRow(activity, 1);
        EditMeasurementFragment edit = (EditMeasurementFragment) current(activity);
        ((MeasurementView) edit.viewHolder.editValueContainer.getChildAt(0)).outerContainer.performClick();
        idle();
        Dialog dialog = latestDialog();
        // 155 in the first picker and 0 in the second make the rounded 155.0.
        assertEquals(155, ((NumberPicker) dialog.findViewById(R.id.mevcraxVrio_vdcun)).getValue());
        assertEquals(0, ((NumberPicker) dialog.findViewById(R.id.mevcraxVrio_vdcunFkuhtuiw)).getValue());
    }

    @Test
    public void dayHeaderPlusAddsOnThatDay()
    {
        BodyActivity activity = start();
        passExpiryCheck();
        addMeasurement(activity, MeasureDefinition.WEIGHT, 70, 0, daysAgo(3));

        // The day header's "+".
        row(activity, 0).findViewById(R.id.km_bnsfiacRhw_rdmThDfy).performClick();
        idle();
        CreateByDateMeasurementFragment create = (CreateByDateMeasurementFragment) current(activity);
        enterValue((MeasurementView) create.viewHolder.editValueContainer.getChildAt(0), 69, 0);
        save(activity);

        List<String> rows = rows(activity);
        // Three rows mean one day header holding both values; a value on another day would add a
        // second header and make 4.
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.get(0).startsWith("# "));
    }

    @Test
    public void groupEntrySavesAllValuesAtOneTime() throws Exception
    {
        // Set before start so that the helper stores a weight and waist group before the activity
        // comes up.
        weightAndWaistGroupBeforeStart = true;
        BodyActivity activity = start();
        passExpiryCheck();

        // The group is the first item of the add menu.
        openAddMenuItem(activity, 0);
        // A dialog may appear before the entry screen; it is confirmed only when the entry has not
        // opened yet.
        if (latestDialog() != null && !(current(activity) instanceof AddGroupMeasurementsFragment))
            clickDialogButton(true);
        AddGroupMeasurementsFragment group = (AddGroupMeasurementsFragment) current(activity);
        // Children 0 and 2 are the two value rows; 1 and 3 are their dividers.
        enterValue((MeasurementView) group.viewHolder.container.getChildAt(0), 72, 0);
        enterValue((MeasurementView) group.viewHolder.container.getChildAt(2), 81, 0);
        save(activity);

        assertTrue(current(activity) instanceof HistoryListFragment);
        List<MeasurementDb> stored = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).getMeasurementDao().queryForAll();
        assertEquals(2, stored.size());
        // Both stored measurements carry the same date, the single time at which the group entry
        // saves.
        assertEquals(stored.get(0).getDate(), stored.get(1).getDate());
        // One day header and the two values make 3 rows.
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void anEmptyNumberKeepsThePickedValue()
    {
        BodyActivity activity = start();
        passExpiryCheck();
        openAddMenuItem(activity, -1);
        // Any dialog shown before the create screen is confirmed first.
        if (latestDialog() != null)
            clickDialogButton(true);
        CreateMeasurementFragment create = (CreateMeasurementFragment) current(activity);
        MeasurementView view = (MeasurementView) create.viewHolder.editValueContainer.getChildAt(0);
        // The summary before editing reflects the value the picker opens with.
        String before = view.getSummary();

        view.outerContainer.performClick();
        idle();
        Dialog dialog = latestDialog();
        NumberPicker integer = dialog.findViewById(R.id.mevcraxVrio_vdcun);
        // The NumberPicker's own text field is found and emptied, as if the user had cleared the
        // number before pressing OK.
        EditText input = findFirst(integer, EditText.class);
        input.requestFocus();
        input.setText("");
        clickDialogButton(true);

        // An empty number changes nothing: the summary must match what it was before.
        assertEquals(before, view.getSummary());
    }
}
