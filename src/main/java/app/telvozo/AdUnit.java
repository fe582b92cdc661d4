/*
 * Holds one ad unit's id and CPM as read from JSON, plus a reference to the network that owns it.
 * That reference is not a JSON field; NetworkConfig sets it when a unit is added or after the
 * config is loaded.
 */
package app.telvozo;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

@JsonObject(name = "adUnit")
public class AdUnit {
    @JsonField(name = "id")
    private String id;

    @JsonField(name = "cpm")
    private double cpm;

    private NetworkConfig network;

    public AdUnit() {
    }

    /**
     * A null cpm becomes 0, which is how NetworkConfig.addAdUnit creates units with no price.
     */
    public AdUnit(String id, Double cpm) {
        this.id  = id;
        this.cpm = cpm != null ? cpm : 0;
    }

    public double getCpm() {
        return cpm;
    }

    public String getId() {
        return id;
    }

    public NetworkConfig getNetwork() {
        return network;
    }

    public boolean isFacebook() {
        return network != null && NetworkConfig.FACEBOOK.equals(network.getName());
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public void setNetwork(NetworkConfig network) {
        this.network = network;
    }

    @Override
    public String toString() {
        return network.getName() + ":" + cpm;
    }
}
