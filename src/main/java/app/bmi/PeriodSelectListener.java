/*
 * Spinner listener that stores a chosen Period on the host BodyIndexFragment and, when a content
 * fragment is set, hands the period to that fragment's presenter.
 */
package app.bmi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.common.Period;

public final class PeriodSelectListener implements AdapterView.OnItemSelectedListener
{
    private final BodyIndexFragment fragment;
    private final ArrayAdapter adapter;

    public PeriodSelectListener(BodyIndexFragment fragment, ArrayAdapter adapter)
    {

        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adap, View view, int pos, long id)
    {
        Period clickedPeriod = ((BodyIndexFragment.PeriodItem)adapter.getItem(pos)).period;
        BodyIndexFragment bodyFragment = fragment;
        // Reselecting the stored period changes nothing.
        if(clickedPeriod == bodyFragment.period)
            return;

        bodyFragment.period = clickedPeriod;
        if(bodyFragment.contentFragment != null)
        {
            // The presenter receives a one-element array holding the period read back from the
            // target's parent fragment, cast to BodyIndexFragment.
            MeasureInputFragment target = (MeasureInputFragment) fragment.contentFragment;
            Period periods[] = new Period[1];
            periods[0] = ((BodyIndexFragment)target.getParentFragment()).period;
            target.presenter.setPeriods(periods);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0)
    {
    }
}
