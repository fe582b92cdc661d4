/*
 * Orders ad units by descending CPM, so a unit priced 5 sorts before one priced 3.
 */
package app.telvozo;

import java.util.Comparator;

public final class CpmComparator implements Comparator<AdUnit> {
    public CpmComparator() {
    }

    @Override
    public int compare(AdUnit adUnit1, AdUnit adUnit2) {
        return Double.compare(adUnit2.getCpm(), adUnit1.getCpm());
    }
}
