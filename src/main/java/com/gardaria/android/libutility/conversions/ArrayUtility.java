package com.gardaria.android.libutility.conversions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Methods to help with converting arrays to various other formats
 */
public class ArrayUtility {

    /**
     * Converts a int array to an Integer array
     * @param array Input array
     * @return Integer version of the input array
     */
    public static Integer[] toIntegerArray(int[] array) {
        Integer[] converted = new Integer[array.length];

        for (int i=0; i<array.length; i++) {
            // Autoboxing; the result holds no nulls.
            converted[i] = array[i];
        }

        return converted;
    }

    /**
     * Convert objects array to a string array
     * @param array Objects to convert to strings
     * @param <T> Type of the objects
     * @return Returns array of the objects as strings
     */
    public static <T> String[] toStringArray(T[] array) {
        String[] converted = new String[array.length];

        for (int i=0; i<array.length; i++) {
            // A null element throws NullPointerException.
            converted[i] = array[i].toString();
        }

        return converted;
    }

    /**
     * Converts a Integer array to an int array
     * @param array Input array
     * @return Integer version of the input array
     */
    public static int[] toIntArray(Integer[] array) {
        int[] converted = new int[array.length];

        for (int i=0; i<array.length; i++) {
            // Unboxing a null element throws NullPointerException.
            converted[i] = array[i];
        }

        return converted;
    }

    /**
     * Converts a Hex string to byte array
     * @param hexString String of Hex numbers
     * @return Byte representation of the hex string
     */
    public static byte[] fromHexString(CharSequence hexString) {
        // An optional 0x or 0X prefix is accepted.
        return StringUtility.hexStringToByteArray(hexString);
    }

    /**
     * Find by predicate in an enumerable
     * @param enumerable Enumerable to search
     * @param predicate By action to use to find the item
     * @param <T> Type of the enumerable item
     * @return Returns the item that was found otherwise null
     */
    public static <T> T find(List<T> enumerable, Predicate<T> predicate) {
        // This returns the first match in iteration order.
        for (T item: enumerable) {
            if (predicate.test(item))
                return item;
        }

        // null means either no match or that the matching element was itself null.
        return null;
    }

    /**
     * This returns the first match in array order, or null.
     */
    public static <T> T find(T[] array, Predicate<T> predicate) {
        for (T item: array) {
            if (predicate.test(item))
                return item;
        }

        return null;
    }

    /**
     * arrayHolder sets the runtime array type. If it is large enough it is filled and returned,
     * with the slot after the last match set to null; otherwise a new array of the same type is
     * made.
     */
    public static <T> T[] findAll(List<T> enumerable, Predicate<T> predicate, T[] arrayHolder) {
        List<T> found = new ArrayList<>();

        for (T item: enumerable) {
            if (predicate.test(item))
                found.add(item);
        }

        return found.toArray(arrayHolder);
    }

    public static <T> T[] findAll(T[] array, Predicate<T> predicate, T[] arrayHolder) {
        List<T> found = new ArrayList<>();

        for (T item: array) {
            if (predicate.test(item))
                found.add(item);
        }

        return found.toArray(arrayHolder);
    }
}
