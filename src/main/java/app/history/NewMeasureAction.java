/*
 * Runs once the expiry check allows it. It opens CurrentTimeMeasurementFragment through the
 * fragment changer of the owning listener's screen component.
 */
package app.history;

import app.base2.ScreenComponent;
import app.measure.CurrentTimeMeasurementFragment;

public final class NewMeasureAction implements Runnable
{
  public final NewMeasureMenuListener owner;

  public NewMeasureAction(NewMeasureMenuListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    ((ScreenComponent) owner.fragment.getScreenComponent()).fragmentChanger.open(CurrentTimeMeasurementFragment.class);
  }
}
