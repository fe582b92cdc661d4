/*
 * Data-task callback that opens MeasuresFragment with a loaded measure group's measures through
 * the presenter's fragment changer, and does nothing when the group is null.
 */
package app.main;

import app.data.tasks.DataTask;
import app.measure.MeasuresFragment;
import app.base2.HostFragmentChanger;

import com.drabedex.body.core.data.model.MeasureGroupDb;

public final class MeasureGroupListener implements DataTask.Callback {
    public final MainPresenter owner;

    public MeasureGroupListener(MainPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object key, Object value) {
        Integer id = (Integer) key;
        MeasureGroupDb group = (MeasureGroupDb) value;
        if (group != null) {
            MainPresenter presenter = this.owner;
            HostFragmentChanger changer = presenter.screen.fragmentChanger;
            changer.launcherFor(MeasuresFragment.class).show(group.getMeasures());
        }
    }
}
