/*
 * Stores which source axis feeds each of three positions, using Axle codes 0 to 2 for X, Y, Z and
 * 4 to 6 for their negated forms. The default constructor maps each position to itself, and
 * MappingSet overwrites all three codes.
 */
package com.gardaria.protocols.Inertial;

public class AxleMapping
{

    public enum Axle
    {

        X(0),
        Y(1),
        Z(2),
        XN(4),
        YN(5),
        ZN(6);

        private int _value;

        private Axle(int val)
        {
            _value = val;
        }

        public int Value()
        {
            return _value;
        }

        /**
         * Reverse lookup by code; any code not listed, such as 3, falls back to X.
         */
        public static Axle Value(int val)
        {
            for (Axle a : Axle.values()) {
                if (a.Value() == val) {
                    return a;
                }
            }
            return X;
        }
    }
    int[] _values;

    public static AxleMapping AxleMappingXoneGet()
    {
        return new AxleMapping(Axle.ZN, Axle.YN, Axle.XN);
    }

    public AxleMapping()
    {
        _values = new int[3];
        _values[0] = Axle.X.Value();
        _values[1] = Axle.Y.Value();
        _values[2] = Axle.Z.Value();

    }

    public AxleMapping(Axle axleP, Axle axleQ, Axle axleR)
    {
        _values = new int[3];
        MappingSet(axleP, axleQ, axleR);
    }

    public void MappingSet(Axle axleP, Axle axleQ, Axle axleR)
    {
        _values[0] = axleP.Value();
        _values[1] = axleQ.Value();
        _values[2] = axleR.Value();
    }

}
