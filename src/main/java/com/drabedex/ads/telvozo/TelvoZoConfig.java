/*
 * Root of the server config: a list of networks looked up by name. Its country cpm lookup always
 * reads the "admob" network's country list and serves as admob's starting cpm.
 */
package com.drabedex.ads.telvozo;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject(name = "telvoZoConfig")
public class TelvoZoConfig {

  @JsonField(listClass = Network.class, name = "networks")
  public List<Network> networks = new ArrayList<>();

  /**
   * Returns the exact country entry, ignoring case, else the "DEFAULT" entry, else null.
   * checkServerConfig requires a DEFAULT entry for admob before it accepts a config.
   */
  public CountryCpm getCpmForCountry(String country) {
    List<CountryCpm> countryCpms = getNetwork("admob").getCountryList();
    for (CountryCpm cpm : countryCpms) {
      if (country.equalsIgnoreCase(cpm.getCountry())) {
        return cpm;
      }
    }

    for (CountryCpm cpm : countryCpms) {
      if ("DEFAULT".equalsIgnoreCase(cpm.getCountry())) {
        return cpm;
      }
    }

    return null;
  }

  /**
   * Returns the first network whose name equals the argument exactly, case included, or null.
   */
  public Network getNetwork(String string) {
    for (Network network : networks) {
      if (network.getName().equals(string)) {
        return network;
      }
    }
    return null;
  }
}
