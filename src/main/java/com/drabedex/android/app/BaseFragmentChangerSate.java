/*
 * Keeps fragment-changer state in a static map keyed by Tag, so it outlives activity recreation
 * within the same process.
 */
package com.drabedex.android.app;

import android.os.Bundle;

import com.drabedex.utils.system.android.fragment.dialog.Tag;

import java.util.HashMap;
import java.util.Map;

public class BaseFragmentChangerSate
{
    public static final Map<Tag, BaseFragmentChangerSate> STATE_MAP = new HashMap<>();

    public static BaseFragmentChangerSate getState(Tag tag, Bundle savedInstanceState)
    {
        BaseFragmentChangerSate result = null;

        // No saved state means a fresh start, so any stale entry is discarded. With saved state
        // the old entry is reused, and a new one is created when none exists, as after a process
        // restart empties the map.
        if (savedInstanceState == null)
            STATE_MAP.remove(tag);
        else
            result = STATE_MAP.get(tag);

        if (result == null)
        {
            result = new BaseFragmentChangerSate();
            STATE_MAP.put(tag, result);
        }
        return result;
    }

    public Map<Tag, BaseFragmentChanger.PendingResult> pendingResults = new HashMap<>();
    public BaseFragmentChanger.PendingFragment         pendingFragment;
}
