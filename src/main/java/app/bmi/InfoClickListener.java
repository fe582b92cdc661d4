/*
 * Click handler for an index screen's info row. It opens the screen's IndexInfoDialogFragment,
 * passing the fragment's title, subtitle and required fields as the dialog's message, value and
 * field list.
 */
package app.bmi;

import android.view.View;

import app.base2.ScreenComponent;

public final class InfoClickListener implements View.OnClickListener
{
    private final BaseIndexFragment fragment;

    public InfoClickListener(BaseIndexFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        ((ScreenComponent) fragment.getScreen()).dialogs.get(IndexInfoDialogFragment.class)
                .show(new IndexInfoDialogFragment.ResultArgs(fragment.getTitle(),
                        fragment.getSubtitle(),
                        fragment.getRequiredFields()));
    }
}
