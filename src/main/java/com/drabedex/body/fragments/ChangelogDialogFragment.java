/*
 * Builds the "What's new" text from the Changelog passed as params. The versions are copied,
 * sorted by ChangelogEntry's natural order and joined into one message. The message is shown in a
 * DrabedexMessageDialog with only the positive button.
 */
package com.drabedex.body.fragments;

import android.app.Dialog;
import android.os.Bundle;

import com.drabedex.utils.actions.None;
import com.drabedex.utils.appversion.AppChangelogGenerator;
import com.drabedex.utils.system.android.fragment.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dialog.DrabedexMessageDialog;

/**
 * "What's new": every version of the changelog, newest first, each name followed by its text.
 */
public class ChangelogDialogFragment extends BaseDialogFragment<AppChangelogGenerator.Changelog, None>
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Copied into a new list first, so sorting never reorders the list held by the params.
        List<AppChangelogGenerator.ChangelogEntry> versions = new ArrayList<>(getParams().getVersions());
        Collections.sort(versions);
        StringBuilder text = new StringBuilder();
        for (AppChangelogGenerator.ChangelogEntry entry : versions)
        {
            // The separator goes only between entries. Two entries, "1.0" with "a" and "1.1" with
            // "b", give "1.0\na\n\n1.1\nb".
            if (text.length() > 0)
                text.append("\n\n");
            text.append(entry.getVersionName()).append('\n').append(entry.getChangeLog());
        }
        DrabedexMessageDialog dialog = new DrabedexMessageDialog(getActivity());
        dialog.message = text;
        // Informational only, so only the positive button is shown.
        dialog.negativeVisible = false;
        return dialog.show();
    }
}
