/*
 * Computes the waist-to-height ratio as a percentage for each day that has a waist or height
 * reading, using the latest of each up to that day's end. The last day's value is kept as the
 * current value.
 */
package com.drabedex.body.core.data.service.repo.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.body.core.data.model.MeasureDefinition;
import com.drabedex.body.core.data.model.MeasurementDb;

import java.util.Date;
import java.util.List;

public class WhtrIndicatorLoaderResolver extends IndicatorLoaderResolver<IndicatorData>
{
	@Override
	public IndicatorData onExecute(DateRange param) throws Exception
	{
		IndicatorData result = new IndicatorData(Indicator.WHtR, param);
		result.setProfileDb(getHelper().getCurrentProfile());

		List<MeasurementDb> waistList = getMeasurementList(MeasureDefinition.WAIST, param, result);
		List<MeasurementDb> heightList = getMeasurementList(MeasureDefinition.HEIGHT, param, result);

		// Both queries run first so result lists each missing measure, and returning here means
		// neither list is empty in the loop below.
		if (result.hasMissingMeasure())
		{
			result.setSuccess(false);
			return result;
		}

		List<Date> dates = calculateDays(heightList, waistList);
		double lastValue = 0;
		for (Date date : dates)
		{
			MeasurementDb hipsObj = findNearest(heightList, date);
			MeasurementDb waistObj = findNearest(waistList, date);

			// The height reading is held in hipsObj; for example, waist 80 and height 160 give 50.
			lastValue = (waistObj.getDouble(0) / hipsObj.getDouble(0)) * 100;
			result.add(date.getTime(), lastValue);
		}

		result.setCurrentValue(lastValue);

		return result;
	}
}
