/*
 * Orders ObjectStates by ascending key id, with equal ids comparing as 0 whatever their dates.
 * Used to sort collectChanges' snapshot.
 */
package app.cache;

import java.util.Comparator;

public final class IdComparator implements Comparator<ObjectState> {
    @Override
    public int compare(ObjectState text1, ObjectState text2) {
        if (text1.key.id < text2.key.id) {
            return -1;
        } else if (text1.key.id == text2.key.id) {
            return 0;
        } else {
            return 1;
        }
    }
}
