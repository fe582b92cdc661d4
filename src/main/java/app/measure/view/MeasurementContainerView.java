/*
 * A FrameLayout exposing setters for measurements, suggested measure types, value-change and
 * data-load listeners, a parent id and a toolbar. setToolbarView links the two views by handing
 * this container to the toolbar's setMeasurementContainerView.
 */
package app.measure.view;

import android.widget.FrameLayout;

import app.common.MeasureType;
import measurement.Measurements;

public final class MeasurementContainerView extends FrameLayout
{
	public static final int DEFAULT_VALUE = 0;

	public interface OnValueChangeListener
	{
	}

	public interface OnDataLoadListener
	{
	}

	protected MeasurementContainerView()
	{
		super(null);
	}

	public void setMeasurements(Measurements measurements)
	{
	}

	public Measurements getMeasurements()
	{
		return null;
	}

	public void setSuggestedMeasures(MeasureType... measureTypes)
	{
	}

	public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener)
	{
	}

	public void setOnDataLoadListener(OnDataLoadListener onDataLoadListener)
	{
	}

	public void setToolbarView(MeasurementToolbarView measurementToolbarView)
	{
		measurementToolbarView.setMeasurementContainerView(this);
	}

	public void setParentId(int parentId)
	{
	}
}
