/*
 * A FrameLayout toolbar that receives its MeasurementContainerView through
 * setMeasurementContainerView, called from the container's setToolbarView.
 */
package app.measure.view;

import android.widget.FrameLayout;

public final class MeasurementToolbarView extends FrameLayout
{
	public void setMeasurementContainerView(MeasurementContainerView mv)
	{
	}

	public void setButtonsVisibility(boolean visible)
	{
		if (visible)
		{
			throw null;
		}
		throw null;
	}

	protected MeasurementToolbarView()
	{
		super(null);
	}
}
