/*
 * Holds static helpers used around the drive code. One turns a deferred into a future, three map
 * Period, MeasureType and FieldKind values to localized text, and one logs an event with a time
 * relative to the logger's start. The class also serves as a failure listener that ignores
 * failures.
 */
package com.drabedex.drive;

import com.android.billingclient.api.b_2;
import com.google.android.gms.tasks.OnFailureListener;

import ga.g0_2;

import qc.j0_2;

import app.base2.ScreenComponent;
import app.common.ColoredDefinition;
import app.common.MeasureType;
import app.common.Period;
import app.res.StringResourceIds;
import app.strings.StringSource;
import app.units.FieldKind;
import app.units.UnitSystem;

public final class DriveUtils implements OnFailureListener, b_2
{
  /**
   * The completer and future refer to each other before a callback is registered on the deferred
   * through i. If registering throws, the exception goes to the future's b.p instead of being
   * thrown to the caller.
   */
  public static s.d_2 asListenableFuture(j0_2 deferred) {
    s.b_2 completer = new s.b_2();
    s.d_2 future = new s.d_2(completer);
    completer.b = future;
    completer.a = o1.a_2.class;
    try {
      deferred.i(new o1.b_2(completer, deferred));
      completer.a = "Deferred.asListenableFuture";
    } catch (Exception e) {
      future.b.p(e);
    }
    return future;
  }

  public static String getStatusText(Period period, ScreenComponent screenComponent) {

    // The mapping depends on enum declaration order: ordinals 0 to 6 each have a string, and any
    // other ordinal returns null. Reordering Period constants changes which text each one shows.
    switch (period.ordinal()) {
      case 0:
        return screenComponent.getString(StringResourceIds.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_iak);

      case 1:
        return screenComponent.getString(StringResourceIds.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_beqe);

      case 2:
        return screenComponent.getString(StringResourceIds.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_roznq);

      case 3:
        return screenComponent.getString(StringResourceIds.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_vumlcij);

      case 4:
        return screenComponent.getString(StringResourceIds.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_maxz_cwtr);

      case 5:
        return screenComponent.getString(StringResourceIds.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_deml);

      case 6:
        return screenComponent.getString(StringResourceIds.bt_qtrwidxHbswfrh_ycqtql_hsma_iawgx_flx);
    }
    return null;
  }

  public static String getTypeText(StringSource stringSource, MeasureType measureType) {
    // This relies on MeasureType declaration order. Ordinal 15 and any ordinal above 17 have no
    // case and return null.
    switch (measureType.ordinal()) {
      case 0:
        return stringSource.getString(StringResourceIds.km_gjaeoai_pelxhc);
      case 1:
        return stringSource.getString(StringResourceIds.km_gjaeoai_aelxhc);
      case 2:
        return stringSource.getString(StringResourceIds.km_gjaeoai_paljt);
      case 3:
        return stringSource.getString(StringResourceIds.km_gjaeoai_vhhjt);
      case 4:
        return stringSource.getString(StringResourceIds.km_gjaeoai_aisj);
      case 5:
        return stringSource.getString(StringResourceIds.km_gjaeoai_vaow);
      case 6:
        return stringSource.getString(StringResourceIds.km_gjaeoai_mhlxh);
      case 7:
        return stringSource.getString(StringResourceIds.km_gjaeoai_npsvrArf);
      case 8:
        return stringSource.getString(StringResourceIds.km_gjaeoai_gefb);
      case 9:
        return stringSource.getString(StringResourceIds.km_gjaeoai_ulrfdPrxmxudy);
      case 10:
        return stringSource.getString(StringResourceIds.km_gjaeoai_ulrfdSuzuw);
      case 11:
        return stringSource.getString(StringResourceIds.km_gjaeoai_uogpFjt);
      case 12:
        return stringSource.getString(StringResourceIds.km_gjaeoai_uogpWjtxl);
      case 13:
        return stringSource.getString(StringResourceIds.km_gjaeoai_uogpMdsvfj);
      case 14:
        return stringSource.getString(StringResourceIds.km_gjaeoai_iuoje);
      case 16:
        return stringSource.getString(StringResourceIds.km_gjaeoai_uogp_cefjjrmndvw);
      case 17:
        return stringSource.getString(StringResourceIds.km_gjaeoai_ihrko);
    }
    return null;
  }

  public static String getDisplayName(ColoredDefinition coloredDefinition, StringSource stringSource) {
    MeasureType definition = coloredDefinition.getDefinition();
    // A null definition or CUSTOM falls back to the user-given name; other types use the localized
    // type text, which can be null for unmapped ordinals.
    if ((definition != null) && (definition != MeasureType.CUSTOM)) {
      return getTypeText(stringSource, definition);
    }
    return coloredDefinition.getName();
  }


  public static void logEvent(String event){
    // Every exception, including one thrown while obtaining the logger, is swallowed, so logging
    // never fails the caller.
    try {
      g0_2 core = ca.f_2.a().a;
      // time of the entry, relative to the start time of the logger
      long timestamp = System.currentTimeMillis() - core.d;
      ga.w_2 controller = core.g;
      ga.x_2 logTask = new ga.x_2(controller, timestamp, event);
      controller.e.a(logTask);
    } catch (Exception ignored){
    }
  }

  /**
   * Failures passed to this listener are ignored.
   */
  @Override
  public void onFailure(Exception e) {
  }

  /**
   * NUMBER and PHOTO have fixed labels. Any other kind must carry a UnitSystem, and its display
   * unit's label is returned.
   */
  public static String getFileKindLabel(FieldKind category, ScreenComponent screenComponent) {
    if (category == FieldKind.NUMBER) {
      return screenComponent.getString(StringResourceIds.km_osif_wyeueu);
    }
    if (category == FieldKind.PHOTO) {
      return screenComponent.getString(StringResourceIds.km_osif_ylgmo);
    }
    return ((UnitSystem<?>) category.getUnitSystem()).displayUnit.label;
  }
}
