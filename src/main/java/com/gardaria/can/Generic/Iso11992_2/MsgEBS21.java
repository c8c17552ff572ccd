/*
 * Decodes an EBS21 payload, tied to EBS21_0300 by Iso11992MsgType. Byte 0 packs four two-bit
 * status fields and byte 1 packs three, at offsets 0, 2 and 4. Bytes 2 to 7 hold speed, retarder
 * torque, wheel speed difference and lateral acceleration as cached value objects.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.ActiveStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.AutomaticTowedVehicleBrakingStatus;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.EnabledStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueDouble;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

@SuppressWarnings("unused")
public class MsgEBS21 extends Msg11992 {
    
    //resolution (conversione) [/bit]
    final static double LATERAL_ACC_CONV = 0.1d;

    /**
     * Each field stays null until its accessor first runs, and is shared across later calls.
     */
    Iso11992ValueDouble _wbvs, _wbsdif, _accLat;
    Iso11992ValueInt _rd;

    public ActiveStatusEnum AbsActive() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[0], 0, 2));
    }

    public ActiveStatusEnum RetarderControlActive() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[0], 2, 2));
    }

    public ActiveStatusEnum ServiceBrakeActive() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[0], 4, 2));
    }

    public AutomaticTowedVehicleBrakingStatus AutomaticTowedVehicleBrakeActive() {
        return AutomaticTowedVehicleBrakingStatus.Value(Utilities.SubByte(_data[0], 6, 2));
    }

    public ActiveStatusEnum VdcActive() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[1], 0, 2));
    }

    public EnabledStatusEnum SupportOfAxleWiseBrakeForceDistribution() {
        return EnabledStatusEnum.Value(Utilities.SubByte(_data[1], 2, 2));
    }

    public ActiveStatusEnum Immobilizer() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[1], 4, 2));
    }

    public Iso11992ValueDouble WheelBasedVehicleSpeed() {
        // Uses the same 1/256 km/h resolution and 0..250 range as MsgEBS12, but reads bytes 2-3.
        if (_wbvs == null)
            _wbvs = new Iso11992ValueDouble(_data, 2, 2, 0d, 250d, MsgEBS12.WHEEL_SPEED_CONV, 0d, MeasureUnitEnum.KilometerPerHour);

        return _wbvs;
    }

    public Iso11992ValueInt RetarderTorquePerc() {
        // Reads the single byte at index 4, at 1 % per bit over -125..125 %.
        if (_rd == null)
            _rd = new Iso11992ValueInt(_data, 4, 1, -125, 125, 1, -125, MeasureUnitEnum.Percent);

        return _rd;
    }

    public Iso11992ValueDouble WheelSpeedDifferenceMainAxle() {
        // Reads bytes 5-6 at 1/256 km/h per bit over -125..125 km/h, with -125 as the offset.
        if (_wbsdif == null)
            _wbsdif = new Iso11992ValueDouble(_data, 5, 2, -125d, 125d, MsgEBS12.WHEEL_SPEED_CONV, -125d, MeasureUnitEnum.KilometerPerHour);

        return _wbsdif;
    }

    public Iso11992ValueDouble LateralAcceleration() {
        // At 0.1 m/s² per bit, the -12.5..12.5 span is 250 counts of byte 7.
        if (_accLat == null)
            _accLat = new Iso11992ValueDouble(_data, 7, 1, -12.5d, 12.5d, LATERAL_ACC_CONV, -12.5d, MeasureUnitEnum.MeterOnSquareSecond);

        return _accLat;
    }

    MsgEBS21(CanData message) {
        super(message);
    }

    /**
     * EBS21_0300 matches on its high byte only and uses code start 12, and FullCode(Source) pairs
     * Source with GetPrec(Source) at index 1.
     */
    @Override
    MsgCodesEnum Iso11992MsgType() {
        return MsgCodesEnum.EBS21_0300;
    }

    MsgEBS21(byte[] data, int start) {
        super(data, start);
    }
}
