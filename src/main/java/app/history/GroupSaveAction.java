/*
 * Runs after the expiry check allows it. It finds the MeasurementsFragment through the screen's
 * fragment changer and hands it the measures of the group held by the menu listener that created
 * it.
 */
package app.history;

import app.base2.ScreenComponent;
import app.measure.MeasurementsFragment;

public final class GroupSaveAction implements Runnable
{
  public final GroupMenuListener menuItem;

  public GroupSaveAction(GroupMenuListener menuItem)
  {
    this.menuItem = menuItem;
  }

  @Override
  public void run()
  {
    GroupMenuListener listener = this.menuItem;
    MeasurementsFragment fragment1 = ((ScreenComponent) listener.fragment.getScreenComponent()).fragmentChanger.find(MeasurementsFragment.class);
    fragment1.setMeasures(listener.group.getMeasures());
  }
}
