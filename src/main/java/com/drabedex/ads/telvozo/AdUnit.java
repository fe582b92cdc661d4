/*
 * Holds one ad unit read from JSON, with its cpm and id. The network link is not read from JSON;
 * the owning Network sets it afterwards, and isFacebook and toString read that network's name.
 */
package com.drabedex.ads.telvozo;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

@JsonObject(name = "adUnit")
public class AdUnit {
  @JsonField(name = "cpm")
  public double cpm;
  @JsonField(name = "id")
  public String id;
  public Network network;

  public double getCpm() {
    return cpm;
  }

  public String getId() {
    return id;
  }

  public Network getNetwork() {
    return network;
  }

  public boolean isFacebook() {
    if (network != null) {
      return "facebook".equals(network.getName());
    }
    return false;
  }

  public void setCpm(double cpm) {
    this.cpm = cpm;
  }

  public void setNetwork(Network network) {
    this.network = network;
  }

  @Override
  public String toString() {
    return network.getName() + ":" + cpm;
  }
}
