/*
 * Declares the loaders for measures and measure groups. Each getter returns a Loader typed by its
 * input and its result, where None marks a loader that takes no input, and the Boolean results
 * come from create, update or delete operations.
 */
package com.drabedex.body.core.data.service;

import com.drabedex.body.core.data.model.MeasureDb;
import com.drabedex.body.core.data.model.MeasureGroupDb;
import com.drabedex.body.core.data.model.MeasureGroupUpdate;
import com.drabedex.database.loader.Loader;
import com.drabedex.utils.actions.None;

import java.util.List;

public interface MeasureRepository {
    Loader<MeasureGroupDb, Boolean> getDeleteMeasureGroupLoader();

    Loader<None, List<MeasureDb>> getUsedMeasuresLoader();

    Loader<None, List<MeasureGroupDb>> getAllMeasureGroupLoader();

    Loader<MeasureGroupUpdate, Boolean> getCreateOrUpdateMeasureGroupLoader();

    Loader<MeasureDb, Boolean> getCreateOrUpdateMeasureLoader();

    Loader<None, List<MeasureDb>> getAllMeasuresLoader();

    Loader<MeasureDb, Boolean> getDeleteMeasureLoader();

    Loader<Integer, MeasureGroupDb> getMeasureGroupLoader();
}
