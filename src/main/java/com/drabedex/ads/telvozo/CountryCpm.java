/*
 * One cpm value for one country code in a network's "countries" list. An entry whose country is
 * "DEFAULT", compared ignoring case, is the fallback that Network and TelvoZoConfig return when no
 * entry matches.
 */
package com.drabedex.ads.telvozo;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

@JsonObject(name = "country")
public class CountryCpm {

  @JsonField(name = "cpm")
  public double cpm;
  @JsonField(name = "country")
  public String country;

  public String getCountry() {
    return country;
  }

  public double getCpm() {
    return cpm;
  }

  public void setNetwork(Network network) {

  }

  @Override
  public String toString() {
    return "CountryCpm{" + "cpm=" + cpm + ", country='" + country + '\'' + '}';
  }
}
