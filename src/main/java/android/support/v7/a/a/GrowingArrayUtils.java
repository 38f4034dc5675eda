/*
 * Appends to int and object arrays at a count the caller tracks, reallocating when the array is
 * full. Callers must keep the returned array, because it may be a new one.
 */
package android.support.v7.a.a;

import java.lang.reflect.Array;

/**
 * Arrays that grow as entries are appended at index count.
 */
final class GrowingArrayUtils {

    private static int growSize(int count) {
        // Example: a full array at count 3 grows to 8, and one at count 20 grows to 40.
        return count <= 4 ? 8 : count * 2;
    }

    static int[] append(int[] array, int count, int value) {
        if (count + 1 > array.length) {
            int[] grown = new int[growSize(count)];
            System.arraycopy(array, 0, grown, 0, count);
            array = grown;
        }
        array[count] = value;
        return array;
    }

    @SuppressWarnings("unchecked")
    static <T> T[] append(T[] array, int count, T value) {
        if (count + 1 > array.length) {
            // Array.newInstance keeps the runtime component type, so an int[][] grows into another
            // int[][] rather than an Object[].
            T[] grown = (T[]) Array.newInstance(array.getClass().getComponentType(), growSize(count));
            System.arraycopy(array, 0, grown, 0, count);
            array = grown;
        }
        array[count] = value;
        return array;
    }
}
