/*
 * Decodes an EBS12 payload, tied to EBS12_FEC9 by Iso11992MsgType. Bytes 0 to 2 each pack four
 * two-bit status fields, and byte 3 adds one more at offset 0. Bytes 4-5 carry road curvature and
 * bytes 6-7 wheel-based speed, each held in a cached Iso11992ValueDouble. The resolution constants
 * are package-visible, and MsgEBS21 reuses WHEEL_SPEED_CONV.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.ActiveStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.EnabledStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.EngagedStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.FeatureStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueDouble;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.OnStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.RequestAcknowledgedStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.TwoElectricalBrakesEnum;
import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

@SuppressWarnings("unused")
public class MsgEBS12 extends Msg11992 {
   
    //resolution (conversione) [/bit]
    final static double ROAD_CURVATURE_CONV = 0.0078125d;
    /**
     * 0.00390625 km/h per bit is 256 counts per km/h, so the 250 km/h limit is 64000 counts.
     */
    final static double WHEEL_SPEED_CONV = 0.00390625d;

    /**
     * Each field is null until its accessor first builds it, and is reused afterwards.
     */
    Iso11992ValueDouble _rc, _wbvs;

    public ActiveStatusEnum VehicleRetarderControl() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[0], 0, 2));
    }

    public EnabledStatusEnum RopSystem() {
        return EnabledStatusEnum.Value(Utilities.SubByte(_data[0], 2, 2));
    }

    public EnabledStatusEnum YcSystem() {
        return EnabledStatusEnum.Value(Utilities.SubByte(_data[0], 4, 2));
    }

    public RequestAcknowledgedStatusEnum SoftwareUpdateAck() {
        return RequestAcknowledgedStatusEnum.Value(Utilities.SubByte(_data[0], 6, 2));
    }

    public EnabledStatusEnum TrailerRopSystem() {
        return EnabledStatusEnum.Value(Utilities.SubByte(_data[1], 0, 2));
    }

    public EnabledStatusEnum TrailerYcSystem() {
        return EnabledStatusEnum.Value(Utilities.SubByte(_data[1], 2, 2));
    }

    public EngagedStatusEnum ReverseGear() {
        return EngagedStatusEnum.Value(Utilities.SubByte(_data[1], 4, 2));
    }

    public ActiveStatusEnum EmergencyBreaking() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[1], 6, 2));
    }

    public TwoElectricalBrakesEnum TwoElectricalCircuitsBrakeDemand() {
        return TwoElectricalBrakesEnum.Value(Utilities.SubByte(_data[2], 0, 2));
    }

    public OnStatusEnum AbsOffRoadRequest() {
        return OnStatusEnum.Value(Utilities.SubByte(_data[2], 2, 2));
    }

    public FeatureStatusEnum PneumaticControlLine() {
        return FeatureStatusEnum.Value(Utilities.SubByte(_data[2], 4, 2));
    }

    public FeatureStatusEnum LoadProportionalFunctionInstallation() {
        return FeatureStatusEnum.Value(Utilities.SubByte(_data[2], 6, 2));
    }

    public EngagedStatusEnum NeutralGear() {
        // Only the first two-bit field of byte 3 is decoded; the other bits of byte 3 are not read
        // by any accessor.
        return EngagedStatusEnum.Value(Utilities.SubByte(_data[3], 0, 2));
    }

    public Iso11992ValueDouble RoadCurvature() {
        // At 0.0078125 per km per bit, 128 counts make one unit. The -250..250 span therefore
        // takes 64000 counts of the two bytes at index 4, with -250 passed as the offset.
        if (_rc == null)
            _rc = new Iso11992ValueDouble(_data, 4, 2, -250d, 250d, ROAD_CURVATURE_CONV, -250d, MeasureUnitEnum.OneOnKilometer);

        return _rc;
    }

    public Iso11992ValueDouble WheelBasedVehicleSpeed() {
        // Reads the last two bytes, 6 and 7; MsgEBS21 reads the same quantity from bytes 2 and 3.
        if (_wbvs == null)
            _wbvs = new Iso11992ValueDouble(_data, 6, 2, 0d, 250d, WHEEL_SPEED_CONV, 0d, MeasureUnitEnum.KilometerPerHour);

        return _wbvs;
    }

    MsgEBS12(CanData message) {
        super(message);
    }

    /**
     * EBS12_FEC9 must match exactly and uses code start 24.
     */
    @Override
    MsgCodesEnum Iso11992MsgType() {
        return MsgCodesEnum.EBS12_FEC9;
    }

    MsgEBS12(byte[] data, int start) {
        super(data, start);
    }

}
