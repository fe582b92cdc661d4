/*
 * Shows a help dialog for one indicator. The caller's Params supply the title, the description and
 * the measures the indicator reads. onCreateDialog configures a CustomDialog and registers this
 * fragment as its bind listener, and onBindDialogView then fills the layout's two text views from
 * the same Params that gave the title.
 */
package com.drabedex.body.fragments.indicators;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.drabedex.body.TrackerDialogFragment;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.ui.R;
import com.drabedex.body.utils.BodyMonitorStrings;
import com.drabedex.utils.actions.None;
import com.drabedex.view.CustomDialog;
import com.drabedex.view.OnBindDialogViewListener;
import com.drabedex.view.OnDialogClosedListener;
import com.drabedex.view.text.TextViewExtended;

import java.io.Serializable;

public class IndicatorHelpDialogFragment extends TrackerDialogFragment<IndicatorHelpDialogFragment.Params, None> implements OnBindDialogViewListener
{
    public CustomDialog mCustomDialog;

    /**
     * indicatorName becomes the dialog title, while indicatorDescription and usedMeasures fill the
     * dialog body.
     */
    @SuppressWarnings("PublicInnerClass")
    public static class Params implements Serializable
    {
        public final String             indicatorDescription;
        public final MeasureDefinition[] usedMeasures;
        public String                   indicatorName;

        public Params(String indicatorName, String indicatorDescription, MeasureDefinition[] usedMeasures)
        {
            this.indicatorName = indicatorName;
            this.indicatorDescription = indicatorDescription;
            this.usedMeasures = usedMeasures;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mCustomDialog = new CustomDialog(getActivity());
        mCustomDialog.setOnBindDialogViewListener(this);
        mCustomDialog.setDialogLayoutResource(R.layout.flp_iimfxk_bngzcjthl_hqfy);
        mCustomDialog.setOnDialogClosedListener(new OnDialogClosedListener()
        {
            @Override
            public void onDialogClosed(boolean b)
            {
            }
        });
        // Only the negative button is shown, and the closed listener above does nothing, so
        // closing the dialog has no further effect here.
        mCustomDialog.showPositiveButton(false);
        mCustomDialog.showNegativeButton(true);
        mCustomDialog.setTitle(getParams().indicatorName);
        return mCustomDialog.buildDialog(null);
    }

    @Override
    public void onBindDialogView(View view)
    {
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.desc.setText(getParams().indicatorDescription);

        // Joins the localized measure names with ", ", adding the separator before every name but
        // the first: WEIGHT and WAIST give "<weight name>, <waist name>". An empty array leaves
        // the text empty, and usedMeasures must not be null.
        StringBuilder usedMeasuresStr = new StringBuilder();
        for (MeasureDefinition md : getParams().usedMeasures)
        {
            if (usedMeasuresStr.length() > 0)
                usedMeasuresStr.append(", ");
            usedMeasuresStr.append(BodyMonitorStrings.getMeasureName(getHelper(), md));
        }
        viewHolder.usedMeasures.setText(usedMeasuresStr);
    }

    public class ViewHolder
    {
        public TextViewExtended desc;
        public TextViewExtended usedMeasures;

        /**
         * Looks up both text views in the bound layout and casts them, so the layout must contain
         * both ids as TextViewExtended views.
         */
        private ViewHolder(View parent)
        {
            desc = (TextViewExtended) parent.findViewById(R.id.km_csduwjxgk_kvly_wyxc);
            usedMeasures = (TextViewExtended) parent.findViewById(R.id.km_csduwjxgk_kvly_nmjdMyjwmkev);
        }
    }
}
