/*
 * Computes the waist-to-hip ratio series. For each day with a waist or hips reading, it divides
 * the latest waist reading by the latest hips reading up to that day's end, and the final day's
 * ratio becomes the current value.
 */
package com.drabedex.body.core.data.service.repo.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;

import java.util.Date;
import java.util.List;

public class WhrIndicatorLoaderResolver extends IndicatorLoaderResolver<IndicatorData>
{
	@Override
	public IndicatorData onExecute(DateRange param) throws Exception
	{
		IndicatorData result = new IndicatorData(Indicator.WHR, param);
		result.setProfileDb(getHelper().getCurrentProfile());

		// Both lists are queried before the check so every missing measure is recorded, not just
		// the first.
		List<MeasurementDb> waistList = getMeasurementList(MeasureDefinition.WAIST, param, result);
		List<MeasurementDb> hipsList = getMeasurementList(MeasureDefinition.HIPS, param, result);

		if (result.hasMissingMeasure())
		{
			result.setSuccess(false);
			return result;
		}

		List<Date> dates = calculateDays(hipsList, waistList);
		double lastValue = 0;
		for (Date date : dates)
		{
			MeasurementDb hipsObj = findNearest(hipsList, date);
			MeasurementDb waistObj = findNearest(waistList, date);

			// For example, waist 80 and hips 100 give 0.8.
			lastValue = waistObj.getDouble(0) / hipsObj.getDouble(0);
			result.add(date.getTime(), lastValue);
		}

		result.setCurrentValue(lastValue);

		return result;
	}
}
