/*
 * Holds one ad network's configuration: its name, its per-country CPMs and its ad units in list
 * order. Units and country entries get a reference back to this object, whether they come from the
 * add methods or from JSON loading. Country lookups ignore case and fall back to a DEFAULT entry.
 */
package app.telvozo;

import com.drabedex.utils.json.JsonAfterDeserialize;
import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject(name = "network")
public class NetworkConfig {
    @Deprecated
    public static final String FACEBOOK = "facebook";

    @Deprecated
    public static final String MOPUB_GUARANTEED = "mopub_guaranteed";

    public static final String ADMOB = "admob";

    public static final String APPLOVIN = "applovin";

    /**
     * Only these networks are visited by AdUnitIterator; FACEBOOK and MOPUB_GUARANTEED are not
     * among them.
     */
    public static final String[] SUPPORTED = new String[]{
            ADMOB,
            APPLOVIN
    };

    @JsonField(name = "name")
    private String name;

    @JsonField(name = "countries", listClass = CountryCpm.class)
    private List<CountryCpm> countryList = new ArrayList<>();

    @JsonField(name = "adUnits", listClass = AdUnit.class)
    private List<AdUnit> adUnits = new ArrayList<>();

    public NetworkConfig() {
    }

    public NetworkConfig(String name) {
        this.name = name;
    }

    public void addAdUnit(String id) {
        AdUnit adUnit = new AdUnit(id, null);
        adUnit.setNetwork(this);
        adUnits.add(adUnit);
    }

    /**
     * The back references are not JSON fields, so they are rebuilt here once both lists are
     * filled; TelvoZoManager.recordResult and AdUnit.isFacebook rely on them.
     */
    @JsonAfterDeserialize
    public void afterDeserialize() {
        for (AdUnit adUnit : adUnits) {
            adUnit.setNetwork(this);
        }
        for (CountryCpm country : countryList) {
            country.setNetwork(this);
        }
    }

    public void addAdUnitWithCpm(String id, double cpm) {
        AdUnit adUnit = new AdUnit(id, cpm);
        adUnit.setNetwork(this);
        adUnits.add(adUnit);
    }

    public void addCountry(String countryCode, double cpm) {
        CountryCpm c = new CountryCpm(countryCode, cpm);
        c.setNetwork(this);
        countryList.add(c);
    }

    public void addCountries(List<CountryCpm> countries) {
        for (CountryCpm c : countries) {
            c.setNetwork(this);
            countryList.add(c);
        }
    }

    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    public List<CountryCpm> getCountries() {
        return countryList;
    }

    /**
     * Looks for an exact country match first, then DEFAULT, else returns 0. Because the two scans
     * are separate, a DEFAULT entry listed before the country's own entry does not win.
     */
    public double getCpmForCountry(String country) {
        for (CountryCpm c : countryList) {
            if (country.equalsIgnoreCase(c.getCountry())) {
                return c.getCpm();
            }
        }

        for (CountryCpm c : countryList) {
            if (CountryCpm.DEFAULT.equalsIgnoreCase(c.getCountry())) {
                return c.getCpm();
            }
        }

        return 0;
    }

    public CountryCpm getDefaultCountry() {
        for (CountryCpm c : countryList) {
            if (CountryCpm.DEFAULT.equalsIgnoreCase(c.getCountry())) {
                return c;
            }
        }

        return null;
    }

    /**
     * Returns the first unit in list order priced strictly below cpm, or 0 if there is none. With
     * units [5, 3, 1], findCpmBelow(3) gives 1 and findCpmBelow(1) gives 0.
     */
    public double findCpmBelow(double cpm) {
        for (AdUnit a : adUnits) {
            if (a.getCpm() < cpm) {
                return a.getCpm();
            }
        }
        return 0;
    }

    public String getName() {
        return name;
    }

    /**
     * True only when the resolved CPM is exactly -1; a country with neither its own entry nor
     * DEFAULT resolves to 0 and counts as present.
     */
    public boolean isCountryMissing(String country) {
        return getCpmForCountry(country) == -1;
    }
}
