/*
 * Maps int keys to long values in two parallel arrays kept sorted by key, with size counting the
 * used slots. put finds the key by binary search and either overwrites its value or shifts later
 * entries right to insert, growing both arrays when they are full. clone copies both arrays, and
 * toString lists the used entries.
 */
package com.drabedex.database;

public final class SparseLongArray implements Cloneable
{
    public int[] keys;
    public long[] values;
    public int size;

    public SparseLongArray() {
        this(10);
    }

    public SparseLongArray(int initialCapacity) {
        if (initialCapacity == 0) {
            this.keys = new int[initialCapacity];
            this.values = new long[initialCapacity];
        } else {
            this.keys = new int[initialCapacity];
            this.values = new long[this.keys.length];
        }
        this.size = 0;
    }

    // Returns the index of the key, or the bitwise complement of its insertion point when absent.
    public static int binarySearch(int size, int key, int[] array) {
        int low = 0;
        int high = size - 1;
        while (low <= high)
        {
            // The unsigned shift halves the sum even if it overflows int, keeping mid
            // non-negative.
            int mid = low + high >>> 1;
            int midValue = array[mid];
            if (midValue < key) {
                low = mid + 1;
            } else if (midValue > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // XOR with all ones is bitwise NOT: for keys {2, 5, 9} and key 7 the loop ends with low 2
        // and returns -3, which put turns back into 2.
        return low ^ 0xFFFFFFFF;
    }

    public final void put(int key, long value)
    {
        int index = binarySearch(this.size, key, this.keys);
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        int insertAt = index ^ 0xFFFFFFFF;

        int[] keyArray = this.keys;
        int count = this.size;
        // The key array is shifted and written before the value array, and size is raised only at
        // the end, so both blocks work from the same old count.
        if (count + 1 <= keyArray.length)
        {
            System.arraycopy(keyArray, insertAt, keyArray, insertAt + 1, count - insertAt);
            keyArray[insertAt] = key;
        } else {
            // Growth goes to 8 slots while 4 or fewer are used and otherwise doubles, so a full
            // array of 10 grows to 20.
            int[] newKeys = new int[count <= 4 ? 8 : count * 2];
            System.arraycopy(keyArray, 0, newKeys, 0, insertAt);
            newKeys[insertAt] = key;
            System.arraycopy(keyArray, insertAt, newKeys, insertAt + 1, keyArray.length - insertAt);
            keyArray = newKeys;
        }
        this.keys = keyArray;

        long[] valueArray = this.values;
        count = this.size;
        if (count + 1 <= valueArray.length)
        {
            System.arraycopy(valueArray, insertAt, valueArray, insertAt + 1, count - insertAt);
            valueArray[insertAt] = value;
        } else {
            long[] newValues = new long[count > 4 ? count * 2 : 8];
            System.arraycopy(valueArray, 0, newValues, 0, insertAt);
            newValues[insertAt] = value;
            System.arraycopy(valueArray, insertAt, newValues, insertAt + 1, valueArray.length - insertAt);
            valueArray = newValues;
        }
        this.values = valueArray;
        this.size += 1;
    }

    public final Object clone() throws CloneNotSupportedException {
        SparseLongArray copy = null;
        try {
            copy = (SparseLongArray)super.clone();
            // The arrays are copied so puts on the copy do not change this instance.
            copy.keys = ((int[])this.keys.clone());
            copy.values = ((long[])this.values.clone());
        } catch (CloneNotSupportedException ignored) {
        }
        return copy;
    }

    public final String toString() {
        if (this.size <= 0) {
            return "{}";
        }
        StringBuilder builder = new StringBuilder(this.size * 28);
        builder.append('{');
        for (int i = 0; i < this.size; i++)
        {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(this.keys[i]);
            builder.append('=');
            builder.append((float)this.values[i]);
        }
        builder.append('}');
        return builder.toString();
    }
}
