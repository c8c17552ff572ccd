/*
 * Decodes an RGE12 frame (code RGE12_8A00) into these fields: an axle load calibration request, a
 * wheel identification, an axle load, an index and content byte pair, and lift axle 1 and 2
 * positions. The wheel identification and the axle load are built on first request and cached. All
 * other fields are re-read from _data on each call.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.AxleLoadCalibrationRequestEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.AxleWheelPosition;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.LevelDownUpEnum;
import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

public class MsgRGE12 extends Msg11992 {

    @Override
    MsgCodesEnum Iso11992MsgType() {
        return MsgCodesEnum.RGE12_8A00;
    }

    MsgRGE12(CanData input) {
        super(input);
    }

    MsgRGE12(byte[] bytes, int offset) {
        super(bytes, offset);
    }

    public AxleLoadCalibrationRequestEnum AxleLoadCalibrationRequest() {
        return AxleLoadCalibrationRequestEnum.Value(Utilities.SubByte(_data[0], 0, 2));
    }

    AxleWheelPosition _tyrePos;

    public AxleWheelPosition TyreWheelIdentification() {
        if (_tyrePos == null) {
            // Built from the value of _data[1] at the first call, so later changes to _data are
            // not reflected.
            _tyrePos = new AxleWheelPosition(_data[1]);
        }
        return _tyrePos;
    }

    Iso11992ValueInt _al;

    /**
     * Position 2, width 2, scale 1, so the raw and scaled ceilings are both 64255 kg.
     */
    public Iso11992ValueInt AxelLoad() {
        if (_al == null) {
            _al = new Iso11992ValueInt(
                    _data,
                    2, 2,
                    0, 64255,
                    1, 0,
                    MeasureUnitEnum.Kilogram);
        }
        return _al;
    }

    /**
     * Index and content are whole bytes 4 and 5 returned as int, not split into 2-wide fields.
     */
    public int IdentificationDataIndex() {
        return Utilities.Unsigned2Int(_data[4]);
    }

    public int IdentificationDataContent() {
        return Utilities.Unsigned2Int(_data[5]);
    }

    public LevelDownUpEnum LiftAxle1Position() {
        return LevelDownUpEnum.Value(Utilities.SubByte(_data[6], 0, 2));
    }

    public LevelDownUpEnum LiftAxle2Position() {
        return LevelDownUpEnum.Value(Utilities.SubByte(_data[6], 2, 2));
    }
}
