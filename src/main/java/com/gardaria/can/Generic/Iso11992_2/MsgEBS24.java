/*
 * Decodes an EBS24 frame (code EBS24_FD9A). Bytes 0 and 1 go together into a GeometricData that is
 * built on first request and cached. The detection, ABS and update-request fields are read freshly
 * from bytes 2 and 3 on each call.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.AbsStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.GeometricData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.RequestStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.TowedVehicleDetectionStatusEnum;
import com.gardaria.protocols.Utils.Utilities;

public class MsgEBS24 extends Msg11992 {

    @Override
    MsgCodesEnum Iso11992MsgType() {
        return MsgCodesEnum.EBS24_FD9A;
    }

    MsgEBS24(CanData input) {
        super(input);
    }

    MsgEBS24(byte[] bytes, int offset) {
        super(bytes, offset);
    }

    GeometricData _geo;

    /**
     * Created once from the values of the first two bytes, so later calls return that same object
     * even if _data changes.
     */
    public GeometricData GeometricData() {
        if (_geo == null) {
            _geo = new GeometricData(
                    _data[0],
                    _data[1]);
        }
        return _geo;
    }

    /**
     * This field is 4 wide at position 0, unlike the 2-wide fields elsewhere, and shares byte 2
     * with the ABS field at position 4.
     */
    public TowedVehicleDetectionStatusEnum TowedVehicleDetection() {
        return TowedVehicleDetectionStatusEnum.Value(Utilities.SubByte(_data[2], 0, 4));
    }

    public AbsStatusEnum VehicleCombinationAbs() {
        return AbsStatusEnum.Value(Utilities.SubByte(_data[2], 4, 2));
    }

    public RequestStatusEnum VehicleSoftwareUpdateRequest() {
        return RequestStatusEnum.Value(Utilities.SubByte(_data[3], 0, 2));
    }
}
