// Stand-in for the BlackBerry device API: array utilities. The sorts are stable insertion sorts, so a
// comparator that is not a consistent ordering never makes them fail.
package net.rim.device.api.util;

public final class Arrays {
    public static void fill(byte[] array, byte value) {
        for (int i = 0; i < array.length; i++) {
            array[i] = value;
        }
    }

    public static void sort(Object[] array, Comparator comparator) {
        sort(array, 0, array.length, null, comparator);
    }

    // Sorts keys[from..to) and moves data[i] together with keys[i] (data may be null).
    public static void sort(Object[] keys, int from, int to, Object[] data, Comparator comparator) {
        for (int i = from + 1; i < to; i++) {
            Object key = keys[i];
            Object row = data == null ? null : data[i];
            int j = i - 1;
            while (j >= from && comparator.compare(keys[j], key) > 0) {
                keys[j + 1] = keys[j];
                if (data != null) {
                    data[j + 1] = data[j];
                }
                j--;
            }
            keys[j + 1] = key;
            if (data != null) {
                data[j + 1] = row;
            }
        }
    }
}
