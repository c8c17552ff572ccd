/*
 * Decoded floating point signal. The constructor copies the chosen byte segment and computes raw *
 * multiplier + offset once. The inner range object compares that scaled value with min and max.
 * Value() and toString() consult the inherited validity checks, so only Valid readings show a
 * number.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

public class Iso11992ValueDouble extends Iso11992Value {
    /**
     * Reads the enclosing object's _value and _mu, so the range is checked on the scaled value and
     * not on the raw bytes.
     */
    public class ValidityRangeDouble {

        double _min;
        double _max;

        public double Min() {
            return _min;
        }

        public double Max() {
            return _max;
        }

        ValidityRangeDouble(double min, double max) {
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
    private double _value;
    private double _offset;
    private double _mul;
    @Override
    protected boolean IsInRange()
    {
        return _range.IsInRange();
    }
    ValidityRangeDouble _range;

    ValidityRangeDouble Range() {
        return _range;
    }

    public double Value() {
        // A reading of 0xFF or one outside min to max returns NaN; raw 200 with multiplier 0.5 and
        // offset -40 gives 60.0 when 60 lies within range.
        if (IsValid()) {
            return _value;
        }
        return Double.NaN;
    }

    public Iso11992ValueDouble(byte[] rawVal,int offset,int size, double min, double max,double mult, double offs, MeasureUnitEnum mu) {
        _mul=mult;
        _offset = offs;
        _rawValue = Utilities.ArraySegmentGet(rawVal,offset,size);
        _mu = mu;
        _range = new ValidityRangeDouble(min, max);
        // Must follow the assignment of _rawValue, because RawValueNum() reads it.
        _value = (RawValueNum()*_mul)+_offset;
    }

    @Override
    public String toString() {
        ValidSignalEnum vs = Validity();
        if (vs == ValidSignalEnum.Valid) {
            return String.format("%.3f %s",_value,this._mu);
        } else {
            return vs.toString();
        }
    }

}
