/*
 * Decodes an RGE11 frame (code RGE11_E400). Bytes 0, 1, 2 and 7 are each split into four 2-wide
 * request fields that are read freshly on every call. Bytes 3 to 6 carry a driven axle load and
 * two air pressures as Iso11992ValueInt objects, built on first request and cached. The lift axle
 * requests are split across the frame: axles 1 and 2 are in byte 1, and axles 3 to 5 in byte 7.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.EnabledStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.LevelDownUpEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.LevelEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.LevelUpDownEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.LockStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.RequestStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.RideHeightAndRampLevelSetRequestEnum;
import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

public class MsgRGE11 extends Msg11992 {

    @Override
    MsgCodesEnum Iso11992MsgType() {
        return MsgCodesEnum.RGE11_E400;
    }

    MsgRGE11(CanData input) {
        super(input);
    }

    MsgRGE11(byte[] bytes, int offset) {
        super(bytes, offset);
    }

    /**
     * Byte 0 fields sit at positions 0, 2, 4 and 6. The same LevelEnum type is reused for the ride
     * height and ramp level requests in bytes 0 to 2.
     */
    public LevelEnum RideHeightRequest() {
        return LevelEnum.Value(Utilities.SubByte(_data[0], 0, 2));
    }

    public LevelUpDownEnum LevelChangeRequestFrontAxle() {
        return LevelUpDownEnum.Value(Utilities.SubByte(_data[0], 2, 2));
    }

    public LevelUpDownEnum LevelChangeRequestRearAxle() {
        return LevelUpDownEnum.Value(Utilities.SubByte(_data[0], 4, 2));
    }

    public RequestStatusEnum TractionHelpRequest() {
        return RequestStatusEnum.Value(Utilities.SubByte(_data[0], 6, 2));
    }

    /**
     * Lift axles 1 and 2 are read here; axles 3 to 5 continue in byte 7 below.
     */
    public LevelDownUpEnum LiftAxle1PositionRequest() {
        return LevelDownUpEnum.Value(Utilities.SubByte(_data[1], 0, 2));
    }

    public LevelDownUpEnum LiftAxle2PositionRequest() {
        return LevelDownUpEnum.Value(Utilities.SubByte(_data[1], 2, 2));
    }

    public LockStatusEnum SteeringAxleLockingRequest() {
        return LockStatusEnum.Value(Utilities.SubByte(_data[1], 4, 2));
    }

    public LevelEnum RampLevelRequest() {
        return LevelEnum.Value(Utilities.SubByte(_data[1], 6, 2));
    }

    public EnabledStatusEnum LevelControlRequest() {
        return EnabledStatusEnum.Value(Utilities.SubByte(_data[2], 0, 2));
    }

    public LevelEnum RampLevelStorageRequest() {
        return LevelEnum.Value(Utilities.SubByte(_data[2], 2, 2));
    }

    public RequestStatusEnum StopLevelChangeRequest() {
        return RequestStatusEnum.Value(Utilities.SubByte(_data[2], 4, 2));
    }

    public LevelEnum RideHeightStorageRequest() {
        return LevelEnum.Value(Utilities.SubByte(_data[2], 6, 2));
    }

    Iso11992ValueInt _dal;

    /**
     * Position 3, width 2 and scale 2 give the same 128510 ceiling, as 64255 raw steps times 2.
     * The next value starts at 5, just after this one.
     */
    public Iso11992ValueInt DrivenAxleLoad() {
        if (_dal == null) {
            _dal = new Iso11992ValueInt(_data,
                    3, 2,
                    0, 128510,
                    2, 0,
                    MeasureUnitEnum.Kilogram);
        }
        return _dal;
    }

    /**
     * Package-visible scale shared by both air pressures: 250 raw steps of 8 give the 2000 kPa
     * bound.
     */
    static final int PRESSURE_CONV = 8;

    Iso11992ValueInt _ptap;

    public Iso11992ValueInt ParkingAndTrailerAirPressure() {
        if (_ptap == null) {
            _ptap = new Iso11992ValueInt(_data,
                    5, 1,
                    0, 2000,
                    PRESSURE_CONV, 0,
                    MeasureUnitEnum.KiloPascal);
        }
        return _ptap;
    }

    Iso11992ValueInt _aesp;

    public Iso11992ValueInt AuxiliaryEquipmentSupplyPressure() {
        // Position 6, directly after the parking and trailer pressure at 5, with the same scale
        // and bound.
        if (_aesp == null) {
            _aesp = new Iso11992ValueInt(_data,
                    6, 1,
                    0, 2000,
                    PRESSURE_CONV, 0,
                    MeasureUnitEnum.KiloPascal);
        }
        return _aesp;
    }

    /**
     * Byte 7 reuses the four-field layout. As with all direct indexing here, _data must hold at
     * least 8 bytes or ArrayIndexOutOfBoundsException is thrown.
     */
    public LevelDownUpEnum LiftAxle3PositionRequest() {
        return LevelDownUpEnum.Value(Utilities.SubByte(_data[7], 0, 2));
    }

    public LevelDownUpEnum LiftAxle4PositionRequest() {
        return LevelDownUpEnum.Value(Utilities.SubByte(_data[7], 2, 2));
    }

    public LevelDownUpEnum LiftAxle5PositionRequest() {
        return LevelDownUpEnum.Value(Utilities.SubByte(_data[7], 4, 2));
    }

    public RideHeightAndRampLevelSetRequestEnum RideHeightRampLevelSetRequest() {
        return RideHeightAndRampLevelSetRequestEnum.Value(Utilities.SubByte(_data[7], 6, 2));
    }
}
