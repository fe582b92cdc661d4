/*
 * Compares two MeasureDb objects by locale name through the given Collator; GetMeasuresSorted uses
 * it to order measures that have recorded measurements in the default locale's collation.
 */
package app.data.tasks;

import com.drabedex.body.core.data.model.MeasureDb;

import java.text.Collator;
import java.util.Comparator;

public final class SortedLocaleNameComparator implements Comparator {
    public final Collator collator;

    public SortedLocaleNameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        MeasureDb left = (MeasureDb) lhs;
        MeasureDb right = (MeasureDb) rhs;
        String s1 = left.getLocaleName();
        String s2 = right.getLocaleName();
        return collator.compare(s1, s2);
    }
}
