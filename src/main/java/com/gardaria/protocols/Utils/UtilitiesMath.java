/*
 * Static maximum, minimum and mean over varargs of primitive numbers, each done as a single linear
 * scan. Empty input returns the starting value: the lowest value of the type for Max
 * (-Double.MAX_VALUE for double), the highest for Min, and NaN for Avg.
 */
package com.gardaria.protocols.Utils;

public abstract class UtilitiesMath {
    public static double Max(double... array)
    {
        // Uses -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive double. Since
        // the comparison is strict, NaN is never taken and neither is -Infinity: Max(-Infinity)
        // returns -Double.MAX_VALUE.
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < array.length; i++) {
            if (array[i] > max)
                max = array[i];
        }
        return max;
    }
    public static long Max(long... array)
    {
        // Long.MIN_VALUE is also what Max() with no arguments returns, so it can't be told apart
        // from a real element of that value.
        long max = Long.MIN_VALUE;
        for (int i = 0; i < array.length; i++) {
            if (array[i] > max)
                max = array[i];
        }
        return max;
    }
    public static int Max(int... array)
    {
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < array.length; i++) {
            if (array[i] > max)
                max = array[i];
        }
        return max;
    }
    public static short Max(short... array)
    {
        short max = Short.MIN_VALUE;
        for (int i = 0; i < array.length; i++) {
            if (array[i] > max)
                max = array[i];
        }
        return max;
    }
    public static byte Max(byte... array)
    {
        byte max = Byte.MIN_VALUE;
        for (int i = 0; i < array.length; i++) {
            if (array[i] > max)
                max = array[i];
        }
        return max;
    }



    public static double Min(double...array)
    {
        // Mirrors Max: +Infinity never beats Double.MAX_VALUE, so Min(Infinity) returns
        // Double.MAX_VALUE; NaN elements are skipped.
        double min = Double.MAX_VALUE;
        for (int i = 0; i < array.length; i++) {
            if (array[i] < min)
                min = array[i];
        }
        return min;
    }
    public static long Min(long...array)
    {
        long min = Long.MAX_VALUE;
        for (int i = 0; i < array.length; i++) {
            if (array[i] < min)
                min = array[i];
        }
        return min;
    }
    public static int Min(int...array)
    {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < array.length; i++) {
            if (array[i] < min)
                min = array[i];
        }
        return min;
    }
    public static short Min(short...array)
    {
        short min = Short.MAX_VALUE;
        for (int i = 0; i < array.length; i++) {
            if (array[i] < min)
                min = array[i];
        }
        return min;
    }
    public static byte Min(byte...array)
    {
        byte min = Byte.MAX_VALUE;
        for (int i = 0; i < array.length; i++) {
            if (array[i] < min)
                min = array[i];
        }
        return min;
    }




    /**
     * Sums first, then divides by the count: Avg(1, 2, 4) gives 7/3, about 2.333; no arguments
     * gives 0.0/0, which is NaN.
     */
    public static double Avg(double...array)
    {
        double s=0;
        for (int i = 0; i < array.length; i++) {
            s+=array[i];
        }
        return s/array.length;
    }
}
