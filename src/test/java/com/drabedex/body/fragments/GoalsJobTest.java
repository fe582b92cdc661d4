/*
 * Runs the goals flow end to end on the shared data of StatsJobTestBase. The list starts empty,
 * and the FAB opens goal creation preset to weight. Two picker dialogs set the start and target
 * values, the toolbar's save item stores the goal, and the list then shows one card with its
 * progress. Deleting that card through its confirm dialog brings back the empty state. Every step
 * is followed by settle() so loaders and dialogs finish before the next read.
 */
package com.drabedex.body.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.fragments.goals.GoalCreateFragment;
import com.drabedex.body.fragments.goals.GoalsListAdapter;
import com.drabedex.body.fragments.goals.GoalsListFragment;
import com.drabedex.body.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Goals, from the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalsJobTest extends StatsJobTestBase
{
    /**
     * A weight goal from the FAB (start 83 kg, target 73 kg) shows the progress of the latest
     * weight (78 kg: half way) and goes away when deleted.
     */
    @Test
    public void weightGoalShowsProgressAndIsDeleted()
    {
        enterAll(true);
        GoalsListFragment goals = (GoalsListFragment) openBottomItem(R.id.vego_nmprksmire_potfx);
        assertEquals(View.VISIBLE, goals.viewHolder.emptyList.getVisibility());
        goals.viewHolder.addFab.performClick();
        settle();
        GoalCreateFragment create = (GoalCreateFragment) activity.getHelper().getFragmentChanger().currentFragment();
        assertEquals(MeasureDefinition.WEIGHT, create.getGoal().getMeasure().getDefinition());
        pickWeight(create.viewHolder.startValue, 83);
        pickWeight(create.viewHolder.goalValue, 73);
        // Save in the toolbar.
        Menu menu = activity.toolbar.getMenu();
        // The save action is found by matching its title, not by id, and is run through
        // MenuBuilder.performItemAction.
        for (int i = 0; i < menu.size(); i++)
            if (activity.getString(R.string.mtrl_picker_save).contentEquals(menu.getItem(i).getTitle()))
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        settle();

        goals = (GoalsListFragment) activity.getHelper().getFragmentChanger().currentFragment();
        assertEquals(1, goals.listAdapter.getItemCount());
        RecyclerView list = goals.viewHolder.list;
        // The RecyclerView makes no view holders until it is measured and laid out, so a 1000 by
        // 2000 pass is forced before asking for position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        GoalsListAdapter.MeasurementViewHolder card = (GoalsListAdapter.MeasurementViewHolder) list.findViewHolderForAdapterPosition(0);
        // Progress is (start - latest) / (start - target): (83 - 78) / (83 - 73) = 5 / 10, shown
        // as 50% and as 50 on the bar.
        assertEquals("50%", card.progressTest1.getText().toString());
        assertEquals(50, card.progress.getProgress());

        // The card's menu offers delete, which asks first.
        goals.onDeletedClicked(goals.goals.get(0));
        settle();
        // The latest dialog is the confirm dialog the delete just opened, and its positive button
        // carries out the delete.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.drabedexDialog_btnPositive).performClick();
        settle();
        assertEquals(View.VISIBLE, goals.viewHolder.emptyList.getVisibility());
        assertEquals(View.GONE, goals.viewHolder.list.getVisibility());
    }

    /**
     * Opens the value's picker, sets the whole kilograms and confirms.
     */
    public void pickWeight(View measurementView, int kilograms)
    {
        ((com.drabedex.preference.v2.PreferenceView<?>) measurementView).outerContainer.performClick();
        settle();
        // Reads the dialog the click opened. Its first wheel takes the kilograms and the fraction
        // wheel is zeroed, so 83 is stored as 83.0.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.mevcraxVrio_vdcun)).setValue(kilograms);
        ((NumberPicker) dialog.findViewById(R.id.mevcraxVrio_vdcunFkuhtuiw)).setValue(0);
        dialog.findViewById(R.id.drabedexDialog_btnPositive).performClick();
        settle();
    }
}
