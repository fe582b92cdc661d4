/*
 * Serializable key made of a group and an id, compared by value so TaskManager's maps find handles
 * and parked outcomes by content rather than by identity.
 */
package app.data;

import java.io.Serializable;

public final class TaskKey implements Serializable {
    /**
     * Public and mutable; changing group or id after the key is stored in a HashMap changes its
     * hash, and the entry can then no longer be found.
     */
    public String group;

    public String id;

    public TaskKey() {}

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaskKey taskKey = (TaskKey) o;

        // Null-safe: two null groups count as equal, but a null group and a non-null group do not.
        if (group != null ? !group.equals(taskKey.group) : taskKey.group != null) {
            return false;
        }
        return !(id != null ? !id.equals(taskKey.id) : taskKey.id != null);

    }

    @Override public int hashCode() {
        // Example: group "g" with id null gives "g".hashCode() * 31; both null gives 0.
        int result = group != null ? group.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        // Nulls print as "null", so a key with only id "7" shows as "null:7".
        return group+":"+id;
    }

    public TaskKey(int i) {}

}
