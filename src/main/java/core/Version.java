/*
 * Only one version, 1.8.22, can be built, and CURRENT holds it; ordering, equality and hashing all
 * use versionCode alone, while toString rebuilds the dotted form.
 */
package core;

import ranges.IntRange;
import runtime.Intrinsics;

/**
 * Version made of major, minor and patch components, compared by a combined version code.
 */
public final class Version implements Comparable {
    public static final Version CURRENT;
    public final int major;
    public final int minor;
    public final int patch;
    public final int versionCode;

    static {
        Version version = new Version();
        CURRENT = version;
    }

    /**
     * 67606 is 1 * 65536 + 8 * 256 + 22, one byte per component, which is why each part must lie
     * within 0..255; with these literals the check always passes.
     */
    public Version() {
        major = 1;
        minor = 8;
        patch = 22;
        if (new IntRange(0, 255, 1).contains(1)
                && new IntRange(0, 255, 1).contains(8)
                && new IntRange(0, 255, 1).contains(22)) {
            this.versionCode = 67606;
        } else {
            throw new IllegalArgumentException("Version components are out of range: 1.8.22".toString());
        }
    }

    /**
     * Every instance carries code 67606, so the difference is always 0; a non-Version argument
     * fails the cast.
     */
    @Override
    public final int compareTo(Object other) {
        Version other2 = (Version) other;
        Intrinsics.checkNotNullParameter(other2, "other");
        return this.versionCode - other2.versionCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Version version = other instanceof Version ? (Version) other : null;
        return version != null && versionCode == version.versionCode;
    }

    @Override
    public final int hashCode() {
        return versionCode;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append(major).append('.').append(minor).append('.').append(patch).toString();
    }
}
