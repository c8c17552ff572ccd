/*
 * Decodes an EBS26 frame (code EBS26_F01F) into the two axle 1 wheel speeds. Each is a lazily
 * created, cached Iso11992ValueDouble over two bytes of _data.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueDouble;
import com.gardaria.protocols.Utils.MeasureUnitEnum;

public class MsgEBS26 extends Msg11992 {

    @Override
    MsgCodesEnum Iso11992MsgType() {
        return MsgCodesEnum.EBS26_F01F;
    }

    MsgEBS26(CanData input) {
        super(input);
    }

    MsgEBS26(byte[] bytes, int offset) {
        super(bytes, offset);
    }

    Iso11992ValueDouble _spdL;

    /**
     * Position 0, width 2, scale 1/256, so reaching the 250 km/h bound takes 250 × 256 = 64000 raw
     * units. The scale is written 1. / 256 so the division is floating point rather than integer
     * zero.
     */
    public Iso11992ValueDouble WheelSpeedAxle1LeftWheel() {
        if (_spdL == null) {
            _spdL = new Iso11992ValueDouble(
                    _data,
                    0, 2,
                    0, 250,
                    1. / 256, 0,
                    MeasureUnitEnum.KilometerPerHour);
        }
        return _spdL;
    }

    Iso11992ValueDouble _spdR;

    /**
     * Same scale as the left wheel, starting at position 2 so the two fields do not overlap.
     */
    public Iso11992ValueDouble WheelSpeedAxle1RightWheel() {
        if (_spdR == null) {
            _spdR = new Iso11992ValueDouble(
                    _data,
                    2, 2,
                    0, 250,
                    1. / 256, 0,
                    MeasureUnitEnum.KilometerPerHour);
        }
        return _spdR;
    }
}
