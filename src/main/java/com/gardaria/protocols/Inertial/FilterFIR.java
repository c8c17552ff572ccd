/*
 * Applies a finite impulse response filter to a ring of 3-D samples and writes one output per call
 * into the inherited result ring. Check must run after _coeff is set, because it derives the tap
 * counts and the symmetry flag that NextStep reads. Each output is the sum of signal elements 0 to
 * length−1, with element i weighted by coefficient i.
 */
package com.gardaria.protocols.Inertial;

import com.gardaria.protocols.Utils.RoundList;

class FilterFIR extends FilterTemplate
{
    ArrayContainer3D tmp;
    ArrayContainer3D tmp1;

    private double invSqrt3 = 1 / Math.sqrt(3);
    boolean _simm = true;
    boolean _equal = true;
    int length = 0;
    int halfLength = 0;
    int lastIndex = 0;

    double scale = 0;
    ArrayContainer3D _t1 = new ArrayContainer3D();
    ArrayContainer3D _t2 = new ArrayContainer3D();
    double[] _coeff;

    FilterFIR()
    {
    }

    public FilterFIR(double[] coeff, int length)
    {
        _coeff = coeff;
        InitArray(length);

        Check();
    }

    @Override
    public boolean IsValidOutput()
    {
        return _filterResult.TotalStored() > _coeff.length;
    }

    @Override
    public int FilterOrder()
    {
        return _coeff.length;
    }

    /**
     * For 5 coefficients this sets halfLength 2 and lastIndex 4. All-equal coefficients clear
     * _simm; otherwise _simm stays true only if coeff[i] equals coeff[length−1−i] for every i
     * below halfLength.
     */
    void Check()
    {
        length = _coeff.length;
        halfLength = _coeff.length / 2;
        lastIndex = length - 1;
//--------------------- check Equal & Symmetrical of coeff
        for (int i = 0; i < _coeff.length; i++) {
            if (_coeff[0] != _coeff[i]) {
                _equal = false;
                break;
            }
        }

        if (_equal == true) {
            _simm = false;
        }
        else
            for (int i = 0; i < _coeff.length / 2; i++) {
                if (_coeff[i] != _coeff[_coeff.length - 1 - i]) {
                    _simm = false;
                    break;
                }
            }
    }

    public void NextStep(RoundList<ArrayContainer3D> signal)
    {
        // Until the signal holds as many samples as there are taps, the output ring still advances
        // by one slot per call, but the new slot is left unwritten.
        if (signal.TotalStored() < _coeff.length) {
            _filterResult.Next();
            return;
        }
        _equal = false;
        _t1.Reset();

        if (_simm == true) {
            // Pairs mirrored samples under one coefficient: for [a, b, c, b, a], elements 0 and 4
            // take a, elements 1 and 3 take b, and the odd length adds element 2 times c.
            for (int i = 0; i < halfLength; i++) {
                _t2.Set(signal.GetElement(i).Data);
                _t2.OpSum(signal.GetElement(lastIndex - i));
                _t2.OpMul(_coeff[i]);
                _t1.OpSum(_t2);
            }
            if ((length) % 2 > 0) {
                _t2.Set(signal.GetElement(halfLength));
                _t2.OpMul(_coeff[halfLength]);
                _t1.OpSum(_t2);
            }
        }
        else if (_equal == true) {
            for (int i = 0; i < length; i++) {
                _t1.OpSum(signal.GetElement(i));
            }
            _t1.OpMul(_coeff[0]);
        }
        else {
            for (int i = 0; i < length; i++) {
                _t2.Set(signal.GetElement(i).Data);
                _t2.OpMul(_coeff[i]);
                _t1.OpSum(_t2);
            }
        }
        _filterResult.Next().Set(_t1.Data);
    }
}
