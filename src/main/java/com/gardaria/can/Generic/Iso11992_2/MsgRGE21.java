/*
 * Decodes one ride-height execution message from the payload array _data, which is inherited from
 * Msg11992 and read slice by slice on demand. Bytes 0 to 3 are packed with width-2 status fields,
 * and each one is turned into an enum through that enum's static Value lookup on every call. Bytes
 * 4–5 and 6–7 hold two 2-byte millimetre levels, wrapped in Iso11992ValueInt objects that are
 * built on first request and then kept in fields. No getter depends on another, so they can be
 * called in any order.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.ActiveStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.EnabledStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.ExecutionStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.ExtendedRideHeightAndRampLevelStorageEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.LevelDownUpEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.LevelEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.LevelStoredStatus;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.LockStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.RampLevelEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.RequestAcceptedStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.RideHeightStatusEnum;
import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

// RIDE HEIGHT EXECUTION
public class MsgRGE21 extends Msg11992
{
    /**
     * Ties this decoder to the RGE21_E520 code; each Msg class in this package returns its own
     * constant from this override.
     */
    @Override
    MsgCodesEnum Iso11992MsgType()
    {
        return MsgCodesEnum.RGE21_E520;
    }

    /**
     * Package-private, so only code in this package can create these; both constructors just pass
     * their input to Msg11992 and set nothing of their own.
     */
    MsgRGE21(CanData data)
    {
        super(data);
    }
    MsgRGE21(byte[] buffer, int position)
    {
        super(buffer, position);
    }

    //--------------------------------------------------------------------------------

    /**
     * Ride Height Level Execution
     * @return
     */
    public ExecutionStatusEnum RideHeightLevel()
    {
        // Byte 0 is split into four width-2 fields at offsets 0, 2, 4 and 6, read by this getter
        // and the next three; SubByte takes the byte, a start offset and a width.
        return ExecutionStatusEnum.Value(Utilities.SubByte(_data[0], 0, 2));
    }

    /**
     * Level Control Status
     * @return
     */
    public EnabledStatusEnum LevelControlStatus()
    {
        return EnabledStatusEnum.Value(Utilities.SubByte(_data[0],2, 2));
    }

    /**
     * Traction Help
     * @return
     */
    public ActiveStatusEnum TractionHelp()
    {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[0],4, 2));
    }

    /**
     * Ramp Level Position
     * @return
     */
    public LevelEnum RampLevelPosition()
    {
        return LevelEnum.Value(Utilities.SubByte(_data[0],6, 2));
    }

    /**
     * Lift Axle 1 Position
     * @return
     */
    public LevelDownUpEnum LiftAxle1Position()
    {
        // Byte 1 carries three width-2 fields at offsets 0, 2 and 4; offset 6 of this byte is read
        // by no getter here.
        return LevelDownUpEnum.Value(Utilities.SubByte(_data[1],0, 2));
    }

    /**
     * Lift Axle 2 Position
     * @return
     */
    public LevelDownUpEnum LiftAxle2Position()
    {
        return LevelDownUpEnum.Value(Utilities.SubByte(_data[1],2, 2));
    }

    /**
     * Steering Axle Locking
     * @return
     */
    public LockStatusEnum SteeringAxleLocking()
    {
        return LockStatusEnum.Value(Utilities.SubByte(_data[1],4, 2));
    }

    /**
     * Ride Height Storage
     * @return
     */
    public RideHeightStatusEnum RideHeightStorage()
    {
        // Byte 2 is fully used, like byte 0, with four width-2 fields at offsets 0, 2, 4 and 6.
        return RideHeightStatusEnum.Value(Utilities.SubByte(_data[2],0, 2));
    }

    /**
     * Ramp Level Storage
     * @return
     */
    public LevelStoredStatus RampLevelStorage()
    {
        return LevelStoredStatus.Value(Utilities.SubByte(_data[2],2, 2));
    }

    /**
     * Level Change Front Axle
     * @return
     */
    public ActiveStatusEnum LevelChangeFrontAxle()
    {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[2],4, 2));
    }

    /**
     * Level Change Rear Axle
     * @return
     */
    public ActiveStatusEnum LevelChangeRearAxle()
    {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[2],6, 2));
    }

    /**
     * Stop Level Change Acknowledge
     * @return
     */
    public RequestAcceptedStatusEnum StopLevelChangeAcknowledge()
    {
        // Byte 3 also holds four width-2 fields, ending the packed status area before the two
        // 2-byte levels.
        return RequestAcceptedStatusEnum.Value(Utilities.SubByte(_data[3],0, 2));
    }

    /**
     * Normal Level
     * @return
     */
    public LevelEnum NormalLevel()
    {
        // Uses LevelEnum, the same type as RampLevelPosition, so both fields decode to one shared
        // set of values.
        return LevelEnum.Value(Utilities.SubByte(_data[3],2, 2));
    }

    /**
     * Ramp Level
     * @return
     */
    public RampLevelEnum RampLevel()
    {
        return RampLevelEnum.Value(Utilities.SubByte(_data[3],4, 2));
    }

    /**
     * Extended Ride Height and Ramp Level Storage
     * @return
     */
    public ExtendedRideHeightAndRampLevelStorageEnum ExtendedRideHeightAndRampLevelStorage()
    {
        return ExtendedRideHeightAndRampLevelStorageEnum.Value(Utilities.SubByte(_data[3],6, 2));
    }

    //--------------------------------------------------------------------------------

    Iso11992ValueInt _nvblf;
    /**
     * Nominal Vehicle Body Level Front Axle in mm
     * @return
     */
    public Iso11992ValueInt NominalVehicleBodyLevelFrontAxle()
    {
        // Built once on the first call from bytes 4 and 5 (start 4, length 2), and that same
        // object is returned on every later call; its numeric arguments match the rear-axle
        // getter, so the two levels decode alike and differ only by start byte.
        if(_nvblf == null)
            _nvblf = new Iso11992ValueInt(_data, 4, 2, 0, 64255, 1, 0, MeasureUnitEnum.Millimeter);
        return _nvblf;
    }

    Iso11992ValueInt _nvblr;
    /**
     * Nominal Vehicle Body Level Rear Axle in mm
     * @return
     */
    public Iso11992ValueInt NominalVehicleBodyLevelRearAxle()
    {
        // Bytes 6 and 7 are the last of the eight bytes the getters read, so this field ends the
        // payload.
        if(_nvblr == null)
            _nvblr = new Iso11992ValueInt(_data, 6, 2, 0, 64255, 1, 0, MeasureUnitEnum.Millimeter);
        return _nvblr;
    }
}
