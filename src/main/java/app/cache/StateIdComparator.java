/*
 * Orders ObjectStates by ascending key id. TableState.serialize uses it so saved files list
 * entries by id.
 */
package app.cache;

import java.util.Comparator;

public final class StateIdComparator implements Comparator<ObjectState> {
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
