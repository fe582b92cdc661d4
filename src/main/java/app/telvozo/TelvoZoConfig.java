/*
 * Holds the top-level configuration: a list of NetworkConfig entries looked up by exact name, plus
 * a helper that resolves a network's CountryCpm entry for a country.
 */
package app.telvozo;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject(name = TelvoZoConfig.CONFIG_NAME)
public class TelvoZoConfig {
    public static final String CONFIG_NAME = "telvoZoConfig";
    public static final String DEFAULT = "DEFAULT";

    @JsonField(name = "networks", listClass = NetworkConfig.class)
    private List<NetworkConfig> networks = new ArrayList<>();

    public NetworkConfig addNetwork(String name) {
        NetworkConfig network = new NetworkConfig(name);
        networks.add(network);
        return network;
    }

    /**
     * Resolves the same way as NetworkConfig.getCpmForCountry but returns the entry itself, or
     * null when neither the country nor DEFAULT is listed. The named network must exist, because
     * getNetwork's result is used without a check.
     */
    public CountryCpm getCountryCpm(String network, String country) {
        List<CountryCpm> list = getNetwork(network).getCountries();
        for (CountryCpm c : list) {
            if (country.equalsIgnoreCase(c.getCountry())) {
                return c;
            }
        }

        for (CountryCpm c : list) {
            if (DEFAULT.equalsIgnoreCase(c.getCountry())) {
                return c;
            }
        }

        return null;
    }

    /**
     * The name match is case-sensitive and returns the first match, or null.
     */
    public NetworkConfig getNetwork(String name) {
        for (NetworkConfig n : networks) {
            if (n.getName().equals(name)) {
                return n;
            }
        }

        return null;
    }
}
