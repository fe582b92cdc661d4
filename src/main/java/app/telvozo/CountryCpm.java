/*
 * Pairs a country code with a CPM for one network, as read from JSON. The owning network is kept
 * as a reference outside the JSON fields and is set by NetworkConfig.
 */
package app.telvozo;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

@JsonObject(name = "country")
public class CountryCpm {
    /**
     * Lookups in NetworkConfig and TelvoZoConfig match this name ignoring case.
     */
    public static final String DEFAULT = "DEFAULT";

    @JsonField(name = "cpm")
    private double cpm;

    @JsonField(name = "country")
    private String country;

    private NetworkConfig network;

    public CountryCpm() {
    }

    /**
     * Leaves network unset; NetworkConfig.addCountry and addCountries set it right after.
     */
    public CountryCpm(String country, double cpm) {
        this.country = country;
        this.cpm     = cpm;
    }

    public String getCountry() {
        return country;
    }

    public double getCpm() {
        return cpm;
    }

    public NetworkConfig getNetwork() {
        return network;
    }

    public void setNetwork(NetworkConfig network) {
        this.network = network;
    }

    @Override
    public String toString() {
        return "CountryCpm{" +
                "cpm=" + cpm +
                ", country='" + country + '\'' +
                '}';
    }
}
