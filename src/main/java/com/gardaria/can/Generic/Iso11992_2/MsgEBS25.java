/*
 * Decodes an EBS25 frame (code EBS25_F020). Bytes 0 to 5 hold one brake cylinder pressure each,
 * left then right for axles 1 to 3. Byte 6 carries four 2-wide status fields, and byte 7 a rear
 * obstacle distance. Every numeric value is an Iso11992ValueInt created on first request and
 * cached in its own field, while the status getters re-read byte 6 on every call.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.EnabledStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.RequestStatusEnum;
import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

public class MsgEBS25 extends Msg11992 {

    @Override
    MsgCodesEnum Iso11992MsgType() {
        return MsgCodesEnum.EBS25_F020;
    }

    MsgEBS25(CanData input) {
        super(input);
    }

    MsgEBS25(byte[] bytes, int offset) {
        super(bytes, offset);
    }

    /**
     * Shared scale for all six cylinder pressures: 250 raw steps of 5 give the 1250 kPa ceiling
     * passed to each value.
     */
    private static final int BRAKE_PRESS_CONV = 5;

    Iso11992ValueInt _bcpa1l;

    /**
     * One byte per wheel, starting at position 0 with width 1. Each following getter moves one
     * position on, alternating left and right, so axle n left sits at 2(n-1) and axle n right at
     * 2(n-1)+1.
     */
    public Iso11992ValueInt BrakeCylinderPressureAxle1LeftWheel() {
        if (_bcpa1l == null) {
            _bcpa1l = new Iso11992ValueInt(
                    _data,
                    0, 1,
                    0, 1250,
                    BRAKE_PRESS_CONV, 0,
                    MeasureUnitEnum.KiloPascal);
        }
        return _bcpa1l;
    }

    Iso11992ValueInt _bcpa1r;

    public Iso11992ValueInt BrakeCylinderPressureAxle1RightWheel() {
        if (_bcpa1r == null) {
            _bcpa1r = new Iso11992ValueInt(
                    _data,
                    1, 1,
                    0, 1250,
                    BRAKE_PRESS_CONV, 0,
                    MeasureUnitEnum.KiloPascal);
        }
        return _bcpa1r;
    }

    Iso11992ValueInt _bcpa2l;

    public Iso11992ValueInt BrakeCylinderPressureAxle2LeftWheel() {
        if (_bcpa2l == null) {
            _bcpa2l = new Iso11992ValueInt(
                    _data,
                    2, 1,
                    0, 1250,
                    BRAKE_PRESS_CONV, 0,
                    MeasureUnitEnum.KiloPascal);
        }
        return _bcpa2l;
    }

    Iso11992ValueInt _bcpa2r;

    public Iso11992ValueInt BrakeCylinderPressureAxle2RightWheel() {
        if (_bcpa2r == null) {
            _bcpa2r = new Iso11992ValueInt(
                    _data,
                    3, 1,
                    0, 1250,
                    BRAKE_PRESS_CONV, 0,
                    MeasureUnitEnum.KiloPascal);
        }
        return _bcpa2r;
    }

    Iso11992ValueInt _bcpa3l;

    /**
     * Axle 3 left: 2 × (3 − 1) = 4, and the right wheel follows at 5.
     */
    public Iso11992ValueInt BrakeCylinderPressureAxle3LeftWheel() {
        if (_bcpa3l == null) {
            _bcpa3l = new Iso11992ValueInt(
                    _data,
                    4, 1,
                    0, 1250,
                    BRAKE_PRESS_CONV, 0,
                    MeasureUnitEnum.KiloPascal);
        }
        return _bcpa3l;
    }

    Iso11992ValueInt _bcpa3r;

    public Iso11992ValueInt BrakeCylinderPressureAxle3RightWheel() {
        if (_bcpa3r == null) {
            _bcpa3r = new Iso11992ValueInt(
                    _data,
                    5, 1,
                    0, 1250,
                    BRAKE_PRESS_CONV, 0,
                    MeasureUnitEnum.KiloPascal);
        }
        return _bcpa3r;
    }

    /**
     * Byte 6 is split into four 2-wide fields at positions 0, 2, 4 and 6. As with all direct
     * indexing here, a _data shorter than 7 bytes throws ArrayIndexOutOfBoundsException.
     */
    public EnabledStatusEnum RopSystemStatus() {
        return EnabledStatusEnum.Value(Utilities.SubByte(_data[6], 0, 2));
    }

    public EnabledStatusEnum YcSystemStatus() {
        return EnabledStatusEnum.Value(Utilities.SubByte(_data[6], 2, 2));
    }

    public RequestStatusEnum ExternalBrakeRequest() {
        return RequestStatusEnum.Value(Utilities.SubByte(_data[6], 4, 2));
    }

    public RequestStatusEnum NeutralGearRequest() {
        return RequestStatusEnum.Value(Utilities.SubByte(_data[6], 6, 2));
    }

    Iso11992ValueInt _rod;

    /**
     * Position 7, width 1, scale 20, so 250 raw steps reach the 5000 mm bound.
     */
    public Iso11992ValueInt RearObstacleDistance() {
        if (_rod == null) {
            _rod = new Iso11992ValueInt(_data,
                    7, 1,
                    0, 5000,
                    20, 0,
                    MeasureUnitEnum.Millimeter);
        }
        return _rod;
    }
}
