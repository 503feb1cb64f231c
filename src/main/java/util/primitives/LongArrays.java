/*
 * Unboxes a Long array into a primitive long array, keeping null as null and reusing one shared
 * empty array.
 */
package util.primitives;

public class LongArrays {
    public static final long[] EMPTY_LONG_ARRAY = new long[0];

    public static long[] toLongArray(Long[] a) {
        if (a == null) return null;
        if (a.length == 0) return EMPTY_LONG_ARRAY;
        long[] longs = new long[a.length];
        for (int i = 0; i < a.length; i++) {
            // A null element throws NullPointerException when unboxed.
            longs[i] = a[i];
        }
        return longs;
    }
}
