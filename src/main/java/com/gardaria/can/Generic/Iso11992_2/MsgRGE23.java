/*
 * Decodes a per-tyre message, in which byte 0 names the axle and wheel that every other field in
 * the message belongs to. Temperature and air leakage are wrapped in Iso11992ValueDouble objects
 * that are built on first call and then kept. The two status enums are decoded afresh on each
 * call. The identification index and content in bytes 6 and 7 are returned as raw Java bytes, so
 * values above 127 come back negative unless the caller masks them with 0xFF.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.AxleWheelPosition;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueDouble;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.SufficientStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.TyrePressureStatusEnum;
import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

// TYRE PRESURE AND TEMPERATURE FOR TYRE POSITION
public class MsgRGE23 extends Msg11992
{
    @Override
    MsgCodesEnum Iso11992MsgType()
    {
        return MsgCodesEnum.RGE23_FE5E;
    }

    MsgRGE23(CanData data)
    {
        super(data);
    }
    MsgRGE23(byte[] buffer, int position)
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
        // AxleWheelPosition is given the whole of byte 0 and is kept, like the value fields, so
        // later calls return the same object.
        if (_tyrePos == null)
            _tyrePos = new AxleWheelPosition(_data[0]);
        return _tyrePos;
    }

    Iso11992ValueDouble _tt;
    /**
     * Tyre Temperature in deg. celsius
     * @return
     */
    public Iso11992ValueDouble TyreTemperature()
    {
        // Reads bytes 1–2 at a step of 0.03125, which is why a double type is needed; the lower
        // limit and final argument of -273 match the Celsius range.
        if (_tt == null)
            _tt = new Iso11992ValueDouble(_data, 1, 2, -273, 1735, 0.03125, -273, MeasureUnitEnum.CelsiusDegree);
        return _tt;
    }

    Iso11992ValueDouble _ald;
    /**
     * Air Leakage Detection in Pascals per Second
     * @return
     */
    public Iso11992ValueDouble AirLeakageDetection()
    {
        if(_ald == null)
            _ald = new Iso11992ValueDouble(_data, 3, 2, 0, 6425.5, 0.1, 0, MeasureUnitEnum.PascalPerSecond);
        return _ald;
    }

    /**
     * Tyre Presure Threshold Detection
     * @return
     */
    public TyrePressureStatusEnum TyrePressureThresholdDetection()
    {
        // Byte 5 holds a width-3 field at offset 0 and a width-2 field at offset 3, which the next
        // getter reads, so offsets 5 to 7 of this byte are unused.
        return TyrePressureStatusEnum.Value(Utilities.SubByte(_data[5],0, 3));
    }

    /**
     * Tyre Module Power Supply
     * @return
     */
    public SufficientStatusEnum TyreModulePowerSupply()
    {
        return SufficientStatusEnum.Value(Utilities.SubByte(_data[5],3, 2));
    }

    //--------------------------------------------------------------------------------

    /**
     * Identification Data Index
     * @return
     */
    public byte IdentificationDataIndex()
    { return _data[6]; }

    /**
     * Identification Data Content
     * @return
     */
    public byte IdentificationDataContent()
    { return _data[7]; }
}
