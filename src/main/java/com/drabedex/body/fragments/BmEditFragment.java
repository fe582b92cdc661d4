/*
 * Base class for screens that edit data and save it from a toolbar action. Two flags decide
 * whether Save is shown: saveButtonVisible, set by the screen, and dataChanged, set by
 * notifyDataChange. Each change to a flag calls invalidateOptionsMenu, which makes the system call
 * onCreateOptionsMenu again and rebuild the item with the new visibility. Only dataChanged is
 * written to the saved state.
 */
package com.drabedex.body.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.drabedex.body.ui.R;

/**
 * Base of the edit screens. The Save action shows in the toolbar once a screen asks for it or its
 * data changes; it runs save() when the data is ready.
 */
public abstract class BmEditFragment<Param, Result, State> extends BMBaseFragment<Param, Result, State>
{
    private static final String STATE_DATA_CHANGED = "BmEditFragment.dataChanged";

    public boolean saveButtonVisible;
    public boolean dataChanged;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, the system never calls onCreateOptionsMenu and the Save item never
        // appears.
        setHasOptionsMenu(true);
        // saveButtonVisible is not in the bundle, so after recreation it starts false until the
        // screen sets it again.
        if (savedInstanceState != null)
            dataChanged = savedInstanceState.getBoolean(STATE_DATA_CHANGED, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_DATA_CHANGED, dataChanged);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The item is added anew on every rebuild, and its visibility is computed from the flags
        // at that moment.
        MenuItem saveItem = menu.add(R.string.mtrl_picker_save);
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        saveItem.setVisible(saveButtonVisible || dataChanged);
        saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Nothing to save until the screen's data has loaded.
                if (isDataReady())
                    save();
                // Returning true marks the click as handled even when save() was skipped.
                return true;
            }
        });
    }

    public void showSaveButton(boolean visible)
    {
        saveButtonVisible = visible;
        invalidateOptionsMenu();
    }

    /**
     * Marks the screen as changed, which shows Save.
     */
    public void notifyDataChange()
    {
        // Only the first change rebuilds the menu; later calls find the flag set and do nothing.
        if (!dataChanged)
        {
            dataChanged = true;
            invalidateOptionsMenu();
        }
    }

    /**
     * The changes are stored (or dropped); called before the screen closes.
     */
    public void notifyDataChangeSaved()
    {
        // The menu is not rebuilt here, so Save stays visible until the next rebuild.
        dataChanged = false;
    }

    public boolean isDataReady()
    {
        return true;
    }

    public abstract void save();
}
