/*
 * Decodes an EBS23 frame (code EBS23_FEC6). Byte 0 holds four 2-wide status fields, and each of
 * bytes 1 to 3 is paired with a scaled reading and one of those status fields inside a
 * TyreValueEx. Each TyreValueEx, and the supply pressure value, is built on first request and
 * cached. Its status part is therefore fixed from _data at that moment, while the plain status
 * getters re-read byte 0 on every call.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueDouble;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.RangeStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.SufficientStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.TyreValueEx;
import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

public class MsgEBS23 extends Msg11992 {

    @Override
    MsgCodesEnum Iso11992MsgType() {
        return MsgCodesEnum.EBS23_FEC6;
    }

    MsgEBS23(CanData input) {
        super(input);
    }

    MsgEBS23(byte[] bytes, int offset) {
        super(bytes, offset);
    }

    /**
     * These three status readers are package-private; the same byte-0 fields are also copied into
     * the TyreValueEx results below.
     */
    SufficientStatusEnum TyrePressureStatus() {
        return SufficientStatusEnum.Value(Utilities.SubByte(_data[0], 0, 2));
    }

    SufficientStatusEnum BrakeLiningStatus() {
        return SufficientStatusEnum.Value(Utilities.SubByte(_data[0], 2, 2));
    }

    RangeStatusEnum BrakeTemperatureStatus() {
        return RangeStatusEnum.Value(Utilities.SubByte(_data[0], 4, 2));
    }

    public SufficientStatusEnum VehiclePneumaticSupplyStatus() {
        return SufficientStatusEnum.Value(Utilities.SubByte(_data[0], 6, 2));
    }

    TyreValueEx<Iso11992ValueInt, SufficientStatusEnum> _tyrePressure;

    /**
     * Combines byte 1, a pressure at position 4 width 1 with scale 10 (2500 is 250 steps of 10),
     * and the byte-0 status at position 0, which is the same field TyrePressureStatus reads.
     */
    public TyreValueEx<Iso11992ValueInt, SufficientStatusEnum> TyrePressure() {
        if (_tyrePressure == null) {
            _tyrePressure = new TyreValueEx<>(
                    _data[1],
                    new Iso11992ValueInt(
                            _data,
                            4, 1,
                            0, 2500,
                            10, 0,
                            MeasureUnitEnum.KiloPascal),
                    SufficientStatusEnum.Value(Utilities.SubByte(_data[0], 0, 2))
            );
        }
        return _tyrePressure;
    }

    TyreValueEx<Iso11992ValueDouble, SufficientStatusEnum> _brakingLining;

    /**
     * Same pattern for byte 2. The lining value sits at position 5 with scale 0.4, so 250 steps
     * reach 100 percent, and the status field is at position 2.
     */
    public TyreValueEx<Iso11992ValueDouble, SufficientStatusEnum> BrakeLining() {
        if (_brakingLining == null) {
            _brakingLining = new TyreValueEx<>(
                    _data[2],
                    new Iso11992ValueDouble(
                            _data,
                            5, 1,
                            0, 100,
                            0.4, 0,
                            MeasureUnitEnum.Percent),
                    SufficientStatusEnum.Value(Utilities.SubByte(_data[0], 2, 2))
            );
        }
        return _brakingLining;
    }

    TyreValueEx<Iso11992ValueInt, RangeStatusEnum> _brakeTemp;

    /**
     * Byte 3 paired with a temperature at position 6, scaled by 10 up to 2500, plus the
     * RangeStatusEnum field at position 4.
     */
    public TyreValueEx<Iso11992ValueInt, RangeStatusEnum> BrakeTemperature() {
        if (_brakeTemp == null) {
            _brakeTemp = new TyreValueEx<>(
                    _data[3],
                    new Iso11992ValueInt(
                            _data,
                            6, 1,
                            0, 2500,
                            10, 0,
                            MeasureUnitEnum.CelsiusDegree),
                    RangeStatusEnum.Value(Utilities.SubByte(_data[0], 4, 2))
            );
        }
        return _brakeTemp;
    }

    Iso11992ValueInt _psp;

    /**
     * Position 7, width 1, scale 5, so 1250 is again 250 raw steps.
     */
    public Iso11992ValueInt PneumaticSupplyPressure() {
        if (_psp == null) {
            _psp = new Iso11992ValueInt(
                    _data,
                    7, 1,
                    0, 1250,
                    5, 0,
                    MeasureUnitEnum.KiloPascal);
        }
        return _psp;
    }
}
