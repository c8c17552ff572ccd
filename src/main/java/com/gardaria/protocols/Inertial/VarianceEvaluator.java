/*
 * Keeps the mean and population variance (squared deviations divided by _l) of one vector
 * component over a sliding window of _l samples. They are computed in full once, then updated as
 * each sample enters and the oldest leaves.
 */
package com.gardaria.protocols.Inertial;

import com.gardaria.protocols.Utils.RoundList;

class VarianceEvaluator
{
    public double Avg;
    double _avgPrev;
    public double Var;

    double _t;
    double _varT;
    double _c;

    private boolean _firstOk = false;
    private int _l;
    private int _index;

    public VarianceEvaluator(int l,int index)
    {
        _l = l;
        _c = 1d/(double)l;
        _index = index;
    }

    public void Next(RoundList<ArrayContainer3D> acc)
    {
        if (acc.TotalStored()<_l) return;
        if (_firstOk) Next(acc.Current().Data[_index], acc.GetElement(_l).Data[_index]);
        else
        {
            Avg=0;
            Var = 0; _t = 0;
            for (int x=0;x<_l;x++) Avg+=acc.GetElement(x).Data[_index];
            Avg*=_c;
            for (int x=0;x<_l;x++)
            {
                _t = acc.GetElement(x).Data[_index] - Avg;
                Var += _t*_t;
            }

            Var*=_c;
            _firstOk  = true;
        }
    }

    // Sliding-window update: currXi enters the window, oldXi leaves it
    public void Next (double currXi, double oldXi){

        // Example with _l = 2: the window {1, 3} has Avg 2 and Var 1. Next(5, 1) gives _t = 4, Avg
        // = 4, _varT = 2 and Var = 4 + 1 + 4·(5 + 1 − 8)·0.5 = 1, which matches the window {3, 5}.
        _avgPrev = Avg;
        _t = currXi - oldXi;
        Avg = _t * _c + _avgPrev;
        _varT = Avg - _avgPrev;
        Var  = _varT*_varT + Var + _t * (currXi + oldXi - 2*Avg) * _c;
    }
}
