/*
 * Hands out one loader per body indicator, each obtained from BaseRepository.get with the matching
 * resolver class, keyed by DateRange and producing IndicatorData. Callers pick the indicator by
 * method, and the provider given to the constructor is passed to the base class, which performs
 * the lookup.
 */
package com.drabedex.body.core.data.service.repo.indicators;

import com.drabedex.body.core.data.model.DateRange;
import com.drabedex.database.loader.BaseRepository;
import com.drabedex.database.loader.BaseRepositoryProvider;
import com.drabedex.database.loader.Loader;

public class IndicatorsRepositoryImpl extends BaseRepository
{
	public IndicatorsRepositoryImpl(BaseRepositoryProvider provider)
	{
		super(provider);
	}

	public Loader<DateRange,IndicatorData> getBaiDataLoader()
	{
		return get(BaiIndicatorLoaderResolver.class);
	}

	public Loader<DateRange,IndicatorData> getBmiDataLoader()
	{
		return get(BmiIndicatorLoaderResolver.class);
	}

	public Loader<DateRange,IndicatorData> getBodyFatNavyDataLoader()
	{
		return get(BodyFatNavyIndicatorLoaderResolver.class);
	}

	public Loader<DateRange,IndicatorData> getBodyFatYmcaDataLoader()
	{
		return get(BodyFatYmcaIndicatorLoaderResolver.class);
	}

	public Loader<DateRange,IndicatorData> getWhrDataLoader()
	{
		return get(WhrIndicatorLoaderResolver.class);
	}

	public Loader<DateRange,IndicatorData> getWhtrDataLoader()
	{
		return get(WhtrIndicatorLoaderResolver.class);
	}
}
