/*
 * Fills a comparison table, handed to the parent builder as a TableLayout, with a two-column
 * header and six rows whose labels, and some cell texts, are string resources read through the
 * StringsProvider returned by Helper.getInstance().
 */
package com.drabedex.body.billing;

import android.content.Context;
import android.widget.TableLayout;

import com.drabedex.body.core.Helper;
import com.drabedex.body.ui.R;
import com.drabedex.getpro.ComparisonBuilder;
import com.drabedex.utils.system.android.application.StringsProvider;

public class ChimeComparisonBuilder extends ComparisonBuilder {
    public ChimeComparisonBuilder(TableLayout layout, Context context) {
        super(layout, context);
    }

    public void buildComparison() {
        StringsProvider strings = Helper.getInstance();
        String firstHeader = strings.getString(R.string.eekmnozCxqhtrljow_FljeAjyVwkslfn);
        String secondHeader = strings.getString(R.string.eekmnozCxqhtrljow_PltAbjVijlire);
        this.addHeader(firstHeader, secondHeader);
        // The only boolean row: false for the first column, true for the second.
        this.addYesNoEntry(strings.getString(R.string.eekmnozCxqhtrljow_SoupalcIfwesvnmegnDehyushxr), false, true);
        this.addYesNoTextEntry(strings.getString(R.string.eekmnozCxqhtrljow_giAde), "-", "+");
        this.addYesNoTextEntry(strings.getString(R.string.eekmnozCxqhtrljow_voxtagMisluuvs), "-", "+");
        // This row and the next two share one second-column string and differ only in the literal
        // first-column count: 1, 3, then 1.
        this.addYesNoTextEntry(strings.getString(R.string.eekmnozCxqhtrljow_nmjrPlxjaeev), "1", strings.getString(R.string.eekmnozCxqhtrljow_nhqiycciv));
        this.addYesNoTextEntry(strings.getString(R.string.eekmnozCxqhtrljow_fsMemmdvwGrrlpb), "3", strings.getString(R.string.eekmnozCxqhtrljow_nhqiycciv));
        this.addYesNoTextEntry(strings.getString(R.string.km_atax_psses), "1", strings.getString(R.string.eekmnozCxqhtrljow_nhqiycciv));
    }
}
