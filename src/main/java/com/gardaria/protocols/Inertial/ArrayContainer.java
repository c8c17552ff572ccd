/*
 * Holds a mutable array of doubles and applies element-wise set, add, subtract and multiply to it
 * in place. Each loop runs over Data.length, so an argument array must be at least that long:
 * extra entries are ignored and a shorter array throws.
 */
package com.gardaria.protocols.Inertial;

public class ArrayContainer
{
    public double[] Data;

    /**
     * Leaves Data null, so a subclass constructor must assign it before any operation runs.
     */
    protected ArrayContainer(){}

    public ArrayContainer(int len)
    {
        Data = new double[len];

    }

    public void Set(double[] data)
    {
        for (int i = 0; i < Data.length; i++) {
            Data[i] = data[i];
        }
    }

    public void OpSum(double[] data)
    {
        for (int i = 0; i < Data.length; i++) {
            Data[i] += data[i];
        }
    }

    public void OpSum(double data)
    {
        for (int i = 0; i < Data.length; i++) {
            Data[i] += data;
        }
    }

    public void OpSub(double[] data)
    {
        for (int i = 0; i < Data.length; i++) {
            Data[i] -= data[i];
        }
    }

    public void OpMul(double[] data)
    {
        for (int i = 0; i < Data.length; i++) {
            Data[i] *= data[i];
        }
    }

    public void OpMul(double data)
    {
        for (int i = 0; i < Data.length; i++) {
            Data[i] *= data;
        }
    }



}
