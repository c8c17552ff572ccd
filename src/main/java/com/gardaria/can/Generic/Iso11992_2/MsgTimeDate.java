/*
 * Decodes a time and date message with one field per payload byte: seconds, minutes, hours, month,
 * day, year, and then the local minute and hour offsets. Month sits before day in this byte order.
 * Each getter builds its value object from a single byte on the first call and keeps it in a
 * field. Seconds and day use a 0.25 step and so are doubles; the others are ints.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueDouble;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.protocols.Utils.MeasureUnitEnum;

// TIME / DATE
public class MsgTimeDate extends Msg11992
{
    @Override
    MsgCodesEnum Iso11992MsgType()
    {
        return MsgCodesEnum.TimeDate_FEE6;
    }

    MsgTimeDate(CanData data)
    {
        super(data);
    }
    MsgTimeDate(byte[] buffer, int position)
    {
        super(buffer, position);
    }
    //--------------------------------------------------------------------------------

    Iso11992ValueDouble _s;
    /**
     * Seconds in Seconds
     * @return
     */
    public Iso11992ValueDouble Seconds()
    {
        // The quarter-second step is why the upper limit is 59.75 rather than 59.
        if(_s == null)
            _s = new Iso11992ValueDouble(_data, 0, 1, 0, 59.75, 0.25, 0, MeasureUnitEnum.None);
        return _s;
    }

    Iso11992ValueInt _m;
    /**
     * Minutes in Minutes
     * @return
     */
    public Iso11992ValueInt Minutes()
    {
        if(_m == null)
            _m = new Iso11992ValueInt(_data, 1, 1, 0, 59, 1, 0, MeasureUnitEnum.None);
        return _m;
    }

    Iso11992ValueInt _h;
    /**
     * Hours in Hours
     * @return
     */
    public Iso11992ValueInt Hours()
    {
        if(_h == null)
            _h = new Iso11992ValueInt(_data, 2, 1, 0, 23, 1, 0, MeasureUnitEnum.None);
        return _h;
    }

    Iso11992ValueInt _mon;
    /**
     * Month in Month
     * @return
     */
    public Iso11992ValueInt Month()
    {
        if(_mon == null)
            _mon = new Iso11992ValueInt(_data, 3, 1, 1, 12, 1, 0, MeasureUnitEnum.None);
        return _mon;
    }

    Iso11992ValueDouble _d;
    /**
     * Day in Day
     * @return
     */
    public Iso11992ValueDouble Day()
    {
        // Day also uses 0.25 steps, up to 31.75; it is read from byte 4, after the month at byte
        // 3.
        if(_d == null)
            _d = new Iso11992ValueDouble(_data, 4, 1, 0, 31.75, 0.25, 0, MeasureUnitEnum.None);
        return _d;
    }
    Iso11992ValueInt _y;
    /**
     * Year in Year
     * @return
     */
    public Iso11992ValueInt Year()
    {
        if(_y == null)
            _y = new Iso11992ValueInt(_data, 5, 1, 1985, 2235, 1, 1985, MeasureUnitEnum.None);
        return _y;
    }

    Iso11992ValueInt _om;
    /**
     * Local Minute Offset in Minutes
     * @return
     */
    public Iso11992ValueInt LocalMinuteOffset()
    {
        // The limits -59 to 59 allow a negative offset; the final argument of -125 differs from
        // the lower limit, unlike every other field here, and the hour offset below passes the
        // same -125.
        if(_om == null)
            _om = new Iso11992ValueInt(_data, 6, 1, -59, 59, 1, -125, MeasureUnitEnum.None);
        return _om;
    }

    Iso11992ValueInt _oh;
    /**
     * Local Hour Offset in Hours
     * @return
     */
    public Iso11992ValueInt LocalHourOffset()
    {
        if(_oh == null)
            _oh = new Iso11992ValueInt(_data, 7, 1, -23, 23, 1, -125, MeasureUnitEnum.None);
        return _oh;
    }
}
