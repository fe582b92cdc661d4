/*
 * Builds, once at construction, the ordered list of ad units to try for one country, then walks it
 * as a plain iterator. Three networks contribute units: mopub_guaranteed, admob and facebook. Each
 * network's share depends on the config and on its recent request history in the user stats. admob
 * and mopub_guaranteed pick a target cpm and take the units up to it, while facebook takes at most
 * one unit. The combined list is sorted by cpm, highest first, and building may stamp the last
 * increase time in the stats.
 */
package com.drabedex.ads.telvozo;

import android.content.Context;

import com.drabedex.utils.antipiracy.NetworkStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TelvoZoIterator implements Iterator<AdUnit> {

  public Context context;
  /**
   * Position of the last unit returned; it is -1 before the first call to next.
   */
  public int index       = -1;
  public List<AdUnit> adUnits;
  public TelvoZoConfig serverCpmConfig;
  public TelvoZoUserStats userStats;
  public String           countryCode;

  //----------------------------------------------------------------------------------------------

  public TelvoZoIterator(Context context,
      TelvoZoConfig serverCpmConfig,
      TelvoZoUserStats userStats,
      String countryCode) {
    this.context = context;
    this.serverCpmConfig = serverCpmConfig;
    this.userStats = userStats;
    this.countryCode = countryCode;
    buildAdUnits();
  }

  //----------------------------------------------------------------------------------------------

  public final void buildAdUnits() {
    // Wait time used before retrying a failed cpm or adding a higher tier: 600000 ms (10 minutes)
    // on a fast network, 43200000 ms (12 hours) otherwise.
    long network_threshold = NetworkStatus.getStatus(context).isFast() ?
        600000L :
        43200000L;

    adUnits = new ArrayList<>();
    buildMopubGuaranteed(network_threshold);
    buildAdmob(network_threshold);
    buildFacebook(network_threshold);

    // Sorted descending by cpm across all networks. Collections.sort is stable, so at equal cpm
    // the insertion order holds: mopub_guaranteed before admob before facebook.
    if (!adUnits.isEmpty()) {
      // сортировка по убыванию cpm
      Collections.sort(adUnits, new Comparator<AdUnit>() {
        @Override
        public int compare(AdUnit a1, AdUnit a2) {
          return Double.compare(a2.getCpm(), a1.getCpm());
        }
      });
    }
  }

  //----------------------------------------------------------------------------------------------

  public final void buildAdmob(long network_threshold) {
    // Admob is skipped when it is absent, has no units or has cpm -1 for the country. The target
    // cpm comes from the config when there is no history, and otherwise follows the last request
    // as traced below.
    Network admobConfig = serverCpmConfig.getNetwork("admob");
    if (admobConfig != null && !admobConfig.getAdUnits().isEmpty() && !admobConfig.isDisableForCountry(
        countryCode)) {
      TelvoZoUserStats.NetworkStats stats = userStats.getNetworkStats("admob");
      double cpm = 0;
      boolean needDelay = false;
      if (stats.isEmpty()) {
        // если TelvoZo для admob запускаем в первый раз,
        // то вычисляем cpm на основе конфигурационного файла
        CountryCpm countryCpm = serverCpmConfig.getCpmForCountry(countryCode);
        // TelvoZoConfig.getCpmForCountry reads admob's country list, so the DEFAULT entry that
        // checkServerConfig requires covers unknown countries.
        cpm = countryCpm.getCpm();
        needDelay = true;
      } else {
        // установка cpm на основе ранее вычисленных значений
        TelvoZoUserStats.Entry lastRequest = stats.getLast();
        // History counts only while the last request is under 432000000 ms (5 days) old; older
        // history restarts from the config cpm.
        if (System.currentTimeMillis() - lastRequest.date
            < 432000000L) {
          TelvoZoUserStats.Entry lastSuccessEntry = stats.getLastSuccess();
          TelvoZoUserStats.Entry maxSuccessEntry = stats.getMaxSucces();
          // When the last request succeeded at or below the best successful cpm, the target is
          // that best cpm. If the last request was at the best cpm itself and the wait time since
          // the last increase has passed, needDelay is set, so one tier above is added too.
          if (maxSuccessEntry != null
              && maxSuccessEntry.cpm >= lastRequest.cpm
              && lastRequest.success) {
            cpm = maxSuccessEntry.getCpm();
            if (maxSuccessEntry.cpm <= lastRequest.cpm
                && Math.abs(
                System.currentTimeMillis() - stats.getLastIncreaseTime()) > network_threshold) {
              needDelay = true;
            }
          } else if (lastRequest.success) {
            cpm = lastSuccessEntry.getCpm();
            if (Math.abs(
                System.currentTimeMillis() - stats.getLastIncreaseTime()) > network_threshold) {
              needDelay = true;
            }
          } else {
            // After a failure, three or more failures at that cpm with no lower unit mean retrying
            // it only after 12 hours. Until then the target is 0, which adds no admob unit unless
            // one costs 0 or less. Otherwise the same cpm is retried once the wait time since the
            // failure has passed, else the target drops to the next lower tier.
            int bannerFailureCount = stats.getFailCount(lastRequest.cpm);
            double lowerAdUnitCpm = admobConfig.getLowerAdUnit(lastRequest.cpm);
            if (bannerFailureCount >= 3
                && lowerAdUnitCpm == 0) {
              if (Math.abs(
                  System.currentTimeMillis() - lastRequest.date)
                  > 43200000L) {
                cpm = lastRequest.getCpm();
              } else {
                cpm = 0;
              }
            } else if (Math.abs(
                System.currentTimeMillis() - lastRequest.date)
                > network_threshold) {
              cpm = lastRequest.getCpm();
            } else {
              cpm = lowerAdUnitCpm;
            }
          }
        } else {
          // если прошло достаточно дней с момента начала проверки admob,
          // то берем cpm для текущей страны из конфигурации
          CountryCpm countryCpm = serverCpmConfig.getCpmForCountry(countryCode);
          cpm = countryCpm.getCpm();
          needDelay = true;
        }
      }

      //------------------------------------------------------------------------------------------

      if (needDelay) {
        // Records the time so the next build waits the network threshold before adding a higher
        // tier again.
        stats.setLastIncreaseTime(System.currentTimeMillis());
      }

      List<AdUnit> adUnits = admobConfig.getAdUnits();
      // Walks the config units from the end of the list toward the start, adding each at or below
      // the target. When needDelay is set it also adds the first unit above the target, then
      // stops. With units 5, 3, 1 and target 3 this adds 1 and 3, plus 5 when needDelay is set.
      for (int i = adUnits.size() - 1; i >= 0; i--) {
        AdUnit adUnit = adUnits.get(i);
        if (adUnit.getCpm() <= cpm) {
          this.adUnits.add(adUnit);
        } else {
          if (needDelay) {
            this.adUnits.add(adUnit);
          }
          break;
        }
      }
    }
  }

  public final void buildFacebook(long network_threshold) {
    Network facebookConfig = serverCpmConfig.getNetwork("facebook");
    if (facebookConfig != null && !facebookConfig.getAdUnits().isEmpty() && !facebookConfig.isDisableForCountry(
        countryCode)) {
      TelvoZoUserStats.NetworkStats stats = userStats.getNetworkStats("facebook");

      AdUnit adUnit = null;
      // Only the first configured unit is used. It is added with no history, after a success, or
      // when the last request is over 5 days old. After a failure it waits since the last failure:
      // 12 hours when three or more failures are recorded at cpm 10.0, otherwise the network wait
      // time.
      if (stats == null || stats.isEmpty()) {
        adUnit = facebookConfig.getAdUnits().get(0);
      } else {
        TelvoZoUserStats.Entry lastFailEntry = stats.getLastFailed();
        TelvoZoUserStats.Entry lastRequest = stats.getLast();
        if (System.currentTimeMillis() - lastRequest.date
            < 432000000L) {
          if (lastRequest.success) {
            adUnit = facebookConfig.getAdUnits().get(0);
          } else if (stats.getFailCount(10.0) >= 3) {
            if (Math.abs(
                System.currentTimeMillis() - lastFailEntry.date)
                > 43200000L) {
              adUnit = facebookConfig.getAdUnits().get(0);
            }
          } else if (Math.abs(
              System.currentTimeMillis() - lastFailEntry.date) > network_threshold) {
            adUnit = facebookConfig.getAdUnits().get(0);
          }
        } else {
          adUnit = facebookConfig.getAdUnits().get(0);
        }
      }

      if (adUnit != null) {
        // Overwrites the config unit's own cpm with the country cpm, so its place in the sorted
        // list comes from the country table.
        double facebookCpm = facebookConfig.getCpmForCountry(countryCode);
        adUnit.setCpm(facebookCpm);
        adUnits.add(adUnit);
      }
    }
  }

  public final void buildMopubGuaranteed(long network_threshold) {
    // Uses the same target rules and tier walk as buildAdmob, except the starting cpm comes from
    // this network's own country list. That lookup yields 0 when neither the country nor DEFAULT
    // is listed, and a 0 target adds only units costing 0 or less.
    Network mopubGuatanteedConfig = serverCpmConfig.getNetwork("mopub_guaranteed");
    if (mopubGuatanteedConfig != null
        && !mopubGuatanteedConfig.getAdUnits().isEmpty()
        && !mopubGuatanteedConfig.isDisableForCountry(countryCode)) {
      TelvoZoUserStats.NetworkStats stats = userStats.getNetworkStats("mopub_guaranteed");
      double cpm = 0;
      boolean needDelay = false;
      if (stats.isEmpty()) {
        // если TelvoZo для mopub_guaranteed запускаем в первый раз,
        // то вычисляем cpm для текущей страны на основе конфигурационного файла
        cpm = mopubGuatanteedConfig.getCpmForCountry(countryCode);
        needDelay = true;
      } else {
        // установка cpm на основе ранее вычисленных значений
        TelvoZoUserStats.Entry lastRequest = stats.getLast();
        if (System.currentTimeMillis() - lastRequest.date
            < 432000000L) {
          TelvoZoUserStats.Entry lastSuccessEntry = stats.getLastSuccess();
          TelvoZoUserStats.Entry maxSuccessEntry = stats.getMaxSucces();
          if (maxSuccessEntry != null
              && maxSuccessEntry.cpm >= lastRequest.cpm
              && lastRequest.success) {
            cpm = maxSuccessEntry.getCpm();
            if (maxSuccessEntry.cpm <= lastRequest.cpm
                && Math.abs(
                System.currentTimeMillis() - stats.getLastIncreaseTime()) > network_threshold) {
              needDelay = true;
            }
          } else if (lastRequest.success) {
            cpm = lastSuccessEntry.getCpm();
            if (Math.abs(
                System.currentTimeMillis() - stats.getLastIncreaseTime()) > network_threshold) {
              needDelay = true;
            }
          } else {
            int bannerFailureCount = stats.getFailCount(lastRequest.cpm);
            double lowerAdUnitCpm = mopubGuatanteedConfig.getLowerAdUnit(lastRequest.cpm);
            if (bannerFailureCount >= 3
                && lowerAdUnitCpm == 0) {
              if (Math.abs(
                  System.currentTimeMillis() - lastRequest.date)
                  > 43200000L) {
                cpm = lastRequest.getCpm();
              } else {
                cpm = 0;
              }
            } else if (Math.abs(
                System.currentTimeMillis() - lastRequest.date)
                > network_threshold) {
              cpm = lastRequest.getCpm();
            } else {
              cpm = lowerAdUnitCpm;
            }
          }
        } else {
          // если прошло достаточно дней с момента начала проверки mopub_guaranteed,
          // то берем cpm для текущей страны из конфигурации
          cpm = mopubGuatanteedConfig.getCpmForCountry(countryCode);
          needDelay = true;
        }
      }

      //------------------------------------------------------------------------------------------

      if (needDelay) {
        stats.setLastIncreaseTime(System.currentTimeMillis());
      }

      List<AdUnit> adUnits = mopubGuatanteedConfig.getAdUnits();
      for (int i = adUnits.size() - 1; i >= 0; i--) {
        AdUnit adUnit = adUnits.get(i);
        if (adUnit.getCpm() <= cpm) {
          this.adUnits.add(adUnit);
        } else {
          if (needDelay) {
            this.adUnits.add(adUnit);
          }
          break;
        }
      }
    }
  }

  //----------------------------------------------------------------------------------------------

  @Override
  public boolean hasNext() {
    return index + 1 < adUnits.size();
  }

  @Override
  public AdUnit next() {
    // Advances before reading, so the first call returns element 0; a call past the end throws
    // IndexOutOfBoundsException from the list.
    return adUnits.get(++index);
  }
}
