/*
 * Computes a moving average of 3-D samples, reusing FilterFIR's result ring with equal
 * coefficients. NextStep writes one output per call: first by full summation and then, when
 * subsampling is 1, by a running update from the previous output.
 */
package com.gardaria.protocols.Inertial;

import com.gardaria.protocols.Utils.RoundList;

public class FilterSMA extends FilterFIR
{

    ArrayContainer3D _d;
    ArrayContainer3D _elem;
    private double scale = 0;
    private int windowLength = 0;
    boolean firstOk = false;
    private int _subSampling;

    public int SubSampling()
    {
        return _subSampling;
    }

    /**
     * Non-positive subSampling becomes 1. windowLength is the span of input read: windowSize 4
     * with subSampling 2 gives windowLength 8, coefficients of 0.25, and a sum over elements 0, 2,
     * 4 and 6.
     */
    public FilterSMA(int windowSize, int resultLength, int subSampling)
    {
        if (subSampling <= 0) {
            subSampling = 1;
        }
        _subSampling = subSampling;
        windowLength = subSampling * windowSize;
        _coeff = new double[windowSize];
        scale = 1.0 / windowSize;
        for (int i = 0; i < windowSize; i++) {
            _coeff[i] = scale;
        }
        InitArray(resultLength);
        Check();
    }

    public FilterSMA(int windowSize, int resultLength)
    {
        this(windowSize, resultLength, 1);
    }

    @Override
    public void NextStep(RoundList<ArrayContainer3D> signal)
    {
        if (signal.TotalStored() < windowLength) {
            FilterResult().Next();
            return;
        }
        // The previous output must be taken before Next advances the ring, because the running
        // update adds to it.
        _d = FilterResult().Current();
        _elem = FilterResult().Next();
        
        // With subsampling 1, after the first full sum, each output is the previous output plus scale
        // times (current sample minus the element at index windowLength). Otherwise the full sum is taken.
        if (firstOk == true && _subSampling == 1) {
            _elem.Set(signal.Current().Data);
            _elem.OpSub(signal.GetElement(windowLength));
            _elem.OpMul(scale);
            _elem.OpSum(_d);
        }
        else {
            _elem.Set(signal.Current().Data);
            for (int i = _subSampling; i < windowLength; i += _subSampling) {
                _elem.OpSum(signal.GetElement(i));
            }
            _elem.OpMul(scale);
            firstOk = true;
        }

    }
}
