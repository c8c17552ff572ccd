/*
 * Decodes an axle load calibration message for the axle and wheel position given in byte 0. Bytes
 * 1–2 and 3–4 hold the load as measured by the towed vehicle and by an external scale, both in
 * kilograms. Byte 5 packs three width-2 calibration fields. Bytes 6 and 7 give the calibration
 * year and month. Value objects are built on first request and kept in fields, while the enum
 * fields are decoded again on every call.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.AxleLoadCalibrationDataStorageEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.AxleLoadCalibrationLevelEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.AxleLoadCalibrationTypeEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.AxleWheelPosition;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

// AXLE LOAD CALIBRATION
public class MsgRGE24 extends Msg11992
{
    @Override
    MsgCodesEnum Iso11992MsgType()
    {
        return MsgCodesEnum.RGE24_8920;
    }

    MsgRGE24(CanData data)
    {
        super(data);
    }
    MsgRGE24(byte[] buffer, int position)
    {
        super(buffer, position);
    }

    //--------------------------------------------------------------------------------

    AxleWheelPosition _tyrePos;
    /**
     * destination axle and wheel side for message
     * @return
     */
    public AxleWheelPosition TyreWheelIdentification()
    {
        if (_tyrePos == null)
            _tyrePos = new AxleWheelPosition(_data[0]);
        return _tyrePos;
    }

    Iso11992ValueInt _altv;
    /**
     * Axle Load Measured by Towed Vehicle in kg
     * @return
     */
    public Iso11992ValueInt AxleLoadMeasuredByTowedVehicle()
    {
        // Passes the same arguments as the external-scale load at bytes 3–4, so both readings
        // decode alike and differ only by start byte.
        if(_altv == null)
            _altv = new Iso11992ValueInt(_data, 1, 2, 0, 64255, 1, 0, MeasureUnitEnum.Kilogram);
        return _altv;
    }

    Iso11992ValueInt _ales;
    /**
     * Axle Load Measured by External Scale in kg
     * @return
     */
    public Iso11992ValueInt AxleLoadMeasuredByExternalScale()
    {
        if(_ales == null)
            _ales = new Iso11992ValueInt(_data, 3, 2, 0, 64255, 1, 0, MeasureUnitEnum.Kilogram);
        return _ales;
    }

    /**
     * Axle Load Calibration Level
     * @return
     */
    public AxleLoadCalibrationLevelEnum AxleLoadCalibrationLevel()
    {
        // The byte 5 fields sit at offsets 0, 2 and 4, each of width 2; offset 6 is read by no
        // getter.
        return AxleLoadCalibrationLevelEnum.Value(Utilities.SubByte(_data[5],0, 2));
    }

    /**
     * Axle Load Calibration Type
     * @return
     */
    public AxleLoadCalibrationTypeEnum AxleLoadCalibrationType()
    {
        return AxleLoadCalibrationTypeEnum.Value(Utilities.SubByte(_data[5],2, 2));
    }

    /**
     * Axle Load Calibration Storage
     * @return
     */
    public AxleLoadCalibrationDataStorageEnum AxleLoadCalibrationStorage()
    {
        return AxleLoadCalibrationDataStorageEnum.Value(Utilities.SubByte(_data[5],4, 2));
    }

    /**
     * Year is read from byte 6 and month from byte 7, the reverse of the month/year order in the
     * doc comment below.
     */
    Iso11992ValueInt _y;
    Iso11992ValueInt _m;

    /**
     * Axle Load Calibration Date Month, Year, e.g. 06/2021
     * @return
     */
    public Iso11992ValueInt Month()
    {
        if(_m == null)
            _m = new Iso11992ValueInt(_data, 7, 1, 1, 12, 1, 0, MeasureUnitEnum.None);
        return _m;
    }

    /**
     * The lower limit and the final argument are both 1985, the same arguments MsgTimeDate uses
     * for Year, so the two date fields decode alike.
     */
    public Iso11992ValueInt Year()
    {
        if(_y == null)
            _y = new Iso11992ValueInt(_data, 6, 1, 1985, 2235, 1, 1985, MeasureUnitEnum.None);
        return _y;
    }
}
