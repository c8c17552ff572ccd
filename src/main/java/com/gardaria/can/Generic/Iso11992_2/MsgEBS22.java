/*
 * Decodes an EBS22 frame (code EBS22_FEC4) held in the inherited _data array into typed values.
 * Bytes 0 to 3 are each cut by Utilities.SubByte into four 2-wide fields at positions 0, 2, 4 and
 * 6. Each field is mapped through its enum's Value lookup on every call. The two numeric fields
 * are wrapped in Iso11992ValueInt objects that are created on first request and then cached, so
 * later calls return the same instance. Construction goes to Msg11992, either from a CanData or
 * from a byte array with an offset.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.ActiveStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.AutomaticTowedVehicleBrakingStatus;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.EngagedStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.FeatureStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.OnStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.RequestStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.SignalStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.SufficientStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.VehicleTypeEnum;
import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

public class MsgEBS22 extends Msg11992 {

    /**
     * Ties this decoder to the EBS22_FEC4 code declared in MsgCodesEnum.
     */
    @Override
    MsgCodesEnum Iso11992MsgType() {
        return MsgCodesEnum.EBS22_FEC4;
    }

    MsgEBS22(CanData input) {
        super(input);
    }

    MsgEBS22(byte[] bytes, int offset) {
        super(bytes, offset);
    }

    /**
     * The status getters are not cached: each call re-reads _data. This block indexes up to
     * _data[3], so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public ActiveStatusEnum Abs() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[0], 0, 2));
    }

    public ActiveStatusEnum RetarderControl() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[0], 2, 2));
    }

    public ActiveStatusEnum ServiceBrake() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[0], 4, 2));
    }

    public AutomaticTowedVehicleBrakingStatus AutomaticTowedVehicleBrake() {
        return AutomaticTowedVehicleBrakingStatus.Value(Utilities.SubByte(_data[0], 6, 2));
    }

    public SufficientStatusEnum ElectricalSupply() {
        return SufficientStatusEnum.Value(Utilities.SubByte(_data[1], 0, 2));
    }

    public SignalStatusEnum RedWarningSignalRequest() {
        return SignalStatusEnum.Value(Utilities.SubByte(_data[1], 2, 2));
    }

    public SignalStatusEnum AmberWarningSignalRequest() {
        return SignalStatusEnum.Value(Utilities.SubByte(_data[1], 4, 2));
    }

    public OnStatusEnum ElectricSupplyOfNonBrakingSystems() {
        return OnStatusEnum.Value(Utilities.SubByte(_data[1], 6, 2));
    }

    public FeatureStatusEnum SpringBrakeInstalled() {
        return FeatureStatusEnum.Value(Utilities.SubByte(_data[2], 0, 2));
    }

    public FeatureStatusEnum ElectricalLoadProportionalFunction() {
        return FeatureStatusEnum.Value(Utilities.SubByte(_data[2], 2, 2));
    }

    public VehicleTypeEnum VehicleType() {
        return VehicleTypeEnum.Value(Utilities.SubByte(_data[2], 4, 2));
    }

    public EngagedStatusEnum SpringBrakeEngaged() {
        return EngagedStatusEnum.Value(Utilities.SubByte(_data[2], 6, 2));
    }

    public ActiveStatusEnum LoadingRampApproachAssistance() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[3], 0, 2));
    }

    public RequestStatusEnum SupplyLineBrakingRequest() {
        return RequestStatusEnum.Value(Utilities.SubByte(_data[3], 2, 2));
    }

    public RequestStatusEnum StopLampsRequest() {
        return RequestStatusEnum.Value(Utilities.SubByte(_data[3], 4, 2));
    }

    public FeatureStatusEnum BrakingViaElectricControlLineSupport() {
        return FeatureStatusEnum.Value(Utilities.SubByte(_data[3], 6, 2));
    }

    /**
     * Cache for AxleLoadSum; it stays null until the first call.
     */
    Iso11992ValueInt _als;

    /**
     * Uses position 4, width 2 and scale 2, so the upper bound 128510 is 64255 raw steps times 2.
     * That is the same raw ceiling ReferenceRetarderTorque uses with scale 1.
     */
    public Iso11992ValueInt AxleLoadSum() {
        if (_als == null) {
            _als = new Iso11992ValueInt(
                    _data,
                    4, 2,
                    0, 128510,
                    2, 0,
                    MeasureUnitEnum.Kilogram);
        }
        return _als;
    }

    Iso11992ValueInt _rrt;

    /**
     * Built lazily like AxleLoadSum, from position 6 and width 2 right after it, with scale 1, so
     * the raw and scaled ceilings are both 64255.
     */
    public Iso11992ValueInt ReferenceRetarderTorque() {
        if (_rrt == null) {
            _rrt = new Iso11992ValueInt(
                    _data,
                    6, 2,
                    0, 64255,
                    1, 0,
                    MeasureUnitEnum.Kilogram);
        }
        return _rrt;
    }
}
