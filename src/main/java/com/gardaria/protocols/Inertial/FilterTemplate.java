/*
 * Base for 3-D filters that keep their outputs in a RoundList ring; a subclass must call InitArray
 * before use, and that call preallocates every slot with a zero vector. FilterOrder and
 * IsValidOutput default to 0 and false.
 */
package com.gardaria.protocols.Inertial;

import com.gardaria.protocols.Utils.RoundList;

abstract class FilterTemplate
{

    RoundList<ArrayContainer3D> _filterResult;

    protected FilterTemplate()
    {
    }

    public RoundList<ArrayContainer3D> FilterResult()
    {
        return _filterResult;
    }

    protected void InitArray(int length)
    {
        _filterResult = new RoundList<ArrayContainer3D>(length, ArrayContainer3D.InitializerGet());
    }

    public ArrayContainer3D Current()
    {
        return _filterResult.Current();
    }

    public int FilterOrder()
    {
        return 0;
    }

    public boolean IsValidOutput()
    {
        return false;
    }


}
