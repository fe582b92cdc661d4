/*
 * One ad network from the config, with its name, its ad units and its per-country cpm list. After
 * deserialization each ad unit gets a link back to the network. The iterator uses the country
 * lookups to decide whether the network runs in a country and at what cpm. It uses getLowerAdUnit
 * to step down a tier after failures.
 */
package com.drabedex.ads.telvozo;

import com.drabedex.utils.json.JsonAfterDeserialize;
import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject(name = "network")
public class Network {
  @JsonField(listClass = AdUnit.class, name = "adUnits")
  public List<AdUnit> adUnits = new ArrayList<>();

  @JsonField(listClass = CountryCpm.class, name = "countries")
  public List<CountryCpm> countryList = new ArrayList<>();

  @JsonField(name = "name")
  public String name;

  /**
   * Runs after JSON fills the lists, so AdUnit.getNetwork is non-null for every listed unit; the
   * loader needs that link to file request results by network name.
   */
  @JsonAfterDeserialize
  public void afterDeserialize() {
    for (AdUnit unit : adUnits) {
      unit.setNetwork(this);
    }
    for (CountryCpm cpm : countryList) {
      cpm.setNetwork(this);
    }
  }

  public List<AdUnit> getAdUnits() {
    return adUnits;
  }

  public List<CountryCpm> getCountryList() {
    return countryList;
  }

  /**
   * Looks for an exact country match first, ignoring case, then for the "DEFAULT" entry, and
   * returns 0 when neither is listed.
   */
  public double getCpmForCountry(String country) {
    for (CountryCpm cpm : countryList) {
      if (country.equalsIgnoreCase(cpm.getCountry())) {
        return cpm.getCpm();
      }
    }

    for (CountryCpm cpm : countryList) {
      if ("DEFAULT".equalsIgnoreCase(cpm.getCountry())) {
        return cpm.getCpm();
      }
    }

    // -1 - значит отключено для страны
    return 0;
  }

  //----------------------------------------------------------------------------------------------

  public CountryCpm getDefaultCountryCpm() {
    for (CountryCpm cpm : countryList) {
      if ("DEFAULT".equalsIgnoreCase(cpm.getCountry())) {
        return cpm;
      }
    }
    return null;
  }

  /**
   * Returns the cpm of the first unit in list order whose cpm is lower, or 0 when there is none.
   * With units listed by descending cpm, such as 5, 3, 1, a value of 3 yields 1, the next tier
   * down.
   */
  public double getLowerAdUnit(double cpm) {
    for (AdUnit unit : adUnits) {
      if (unit.getCpm() < cpm) {
        return unit.getCpm();
      }
    }
    return 0;
  }

  public String getName() {
    return name;
  }

  public boolean isDisableForCountry(String country) {
    return getCpmForCountry(country) == -1;
  }
}
