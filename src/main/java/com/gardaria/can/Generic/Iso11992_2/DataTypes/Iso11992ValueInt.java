/*
 * Integer counterpart of Iso11992ValueDouble: the constructor copies the byte segment and stores
 * raw * multiplier + offset cast to int, and the inner range object checks that scaled result
 * against min and max.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

public class Iso11992ValueInt extends Iso11992Value {
    public class ValidityRangeInt {

        int _min;
        int _max;

        public int Min() {
            return _min;
        }

        public int Max() {
            return _max;
        }

        ValidityRangeInt(int min, int max) {
            _min = min;
            _max = max;
        }

        @Override
        public String toString() {
            return _min + " - " + _max + " " + _mu.toString();
        }

        boolean IsInRange() {
            return _value >= _min && _value <= _max;
        }
    }
    private int _value;
    private int _offset;
    private int _mul;
    @Override
    protected boolean IsInRange()
    {
        return _range.IsInRange();
    }
    ValidityRangeInt _range;

    ValidityRangeInt Range() {
        return _range;
    }

    /**
     * Returns the scaled number without checking validity, so raw 0xFF with multiplier 1 yields
     * 255; only Validity() reports it as NotAvailable.
     */
    public int Value() {
        return _value;
    }

    public Iso11992ValueInt(byte[] rawVal,int offset,int size, int min, int max,int mult, int offs, MeasureUnitEnum mu) {
        _mul=mult;
        _offset = offs;
        _rawValue = Utilities.ArraySegmentGet(rawVal,offset,size);
        _mu = mu;
        _range = new ValidityRangeInt(min, max);
        // The product is formed as a long and then cast, so raw 50 with multiplier 100 and offset
        // 0 gives 5000.
        _value = (int)((RawValueNum()*_mul)+_offset);
    }

    @Override
    public String toString() {
        ValidSignalEnum vs = Validity();
        // Valid readings print the number followed by the unit, and every other state prints its
        // validity name instead.
        if (vs == ValidSignalEnum.Valid) {
            return _value + " " + this._mu;
        } else {
            return vs.toString();
        }
    }

}
