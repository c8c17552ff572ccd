/*
 * Decodes a body level and axle load message from the payload held by Msg11992. Bytes 0–1 and 2–3
 * give the front and rear relative levels in millimetres, byte 4 gives the tyre position, and
 * bytes 5–6 hold the load; byte 7 is read by no getter. Each value object is built on first
 * request and kept in its field.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueDouble;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.TyreValue;
import com.gardaria.protocols.Utils.MeasureUnitEnum;

// VEHICLE BODY LEVEL/LOAD
public class MsgRGE22 extends Msg11992
{
    @Override
    MsgCodesEnum Iso11992MsgType()
    {
        return MsgCodesEnum.RGE22_FE5C;
    }

    MsgRGE22(CanData data)
    {
        super(data);
    }
    MsgRGE22(byte[] buffer, int position)
    {
        super(buffer, position);
    }

    Iso11992ValueInt _rvblf;
    /**
     * Relative Vehicle Body Level Front Axle in mm (-32k, 0, + 32k)
     * @return
     */
    public Iso11992ValueInt RelativeVehicleBodyLevelFrontAxle()
    {
        // The lower limit and the final argument are both -32000, matching the signed range in the
        // doc comment; the rear getter passes the same numbers but starts at byte 2.
        if(_rvblf == null)
            _rvblf = new Iso11992ValueInt(_data, 0, 2, -32000, 32255, 1, -32000, MeasureUnitEnum.Millimeter);
        return _rvblf;
    }

    Iso11992ValueInt _rvblr;
    /**
     * Relative Vehicle Body Level Rear Axle in mm (-32k, 0, + 32k)
     * @return
     */
    public Iso11992ValueInt RelativeVehicleBodyLevelRearAxle()
    {
        if(_rvblr == null)
            _rvblr = new Iso11992ValueInt(_data, 2, 2, -32000, 32255, 1, -32000, MeasureUnitEnum.Millimeter);
        return _rvblr;
    }

    //--------------------------------------------------------------------------------

    TyreValue<Iso11992ValueDouble> _axleLoad;
    /**
     * AxleLoad in Kg on tyre position
     * @return
     */
    public TyreValue<Iso11992ValueDouble> AxleLoad()
    {
        // TyreValue receives the raw position byte 4 and the load from bytes 5–6; the 0.5 step is
        // why this load uses a double type while the levels above use int.
        if (_axleLoad == null)
            _axleLoad = new TyreValue<>(_data[4], new Iso11992ValueDouble(_data, 5, 2, 0, 32127.5, 0.5, 0, MeasureUnitEnum.Kilogram));
        return _axleLoad;
    }
}
