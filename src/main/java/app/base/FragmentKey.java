/*
 * Keys fragment classes, with equality and hash based only on type. The name is the class name
 * plus Holder, or holder when type is null.
 */
package app.base;

public final class FragmentKey<Param, Result> {
    public String name;
    public Class<? extends FragmentContract<Param, Result>> type;

    public FragmentKey(Class<? extends FragmentContract<Param, Result>> type) {
        this.type = type;
        this.name = type != null ? type.getName() + "Holder" : "holder";
    }

    public FragmentKey() {
        throw null;
    }

    /**
     * Leaves name and type null, so this key equals any other key whose type is null.
     */
    public FragmentKey(int i) {
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FragmentKey that = (FragmentKey) o;

        return type != null ? type.equals(that.type) : that.type == null;
    }

    @Override
    public final int hashCode() {
        return type != null ? type.hashCode() : 0;
    }
}
