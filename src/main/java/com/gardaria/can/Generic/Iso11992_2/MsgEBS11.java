/*
 * Decodes bytes 0 to 7 of an EBS11 payload, tied to EBS11_0200 by Iso11992MsgType. Bytes 0 and 1
 * each pack four two-bit status fields, read with SubByte at offsets 0, 2, 4 and 6. Bytes 2 to 7
 * hold scaled values, each wrapped in a value object that is built on first use and cached. Both
 * constructors pass the raw data to Msg11992, which is where _data comes from.
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.can.Generic.CanData;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.ActiveStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueDouble;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.OnStatusEnum;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.VehicleTypeEnum;
import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

@SuppressWarnings("unused")
public class MsgEBS11 extends Msg11992 {
    
    //resolution (conversione) [/bit]
    final static double SERVICE_BRAKE_DEMAND_PRESSURE_CONV = 0.01953125;
    /**
     * At 0.4 % per bit, 250 counts reach the 100 % limit. The front and rear relative brake
     * demands reuse this resolution.
     */
    final static double PARK_BRAKE_DEMAND_CONV = 0.4;

    /**
     * Each field stays null until its accessor first runs. After that, repeated calls return the
     * same instance.
     */
    Iso11992ValueDouble _sbd, _pbd, _rbdFL, _rbdRR;
    Iso11992ValueInt _rd;

    public ActiveStatusEnum Abs() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[0], 0, 2));
    }

    public ActiveStatusEnum RetarderControl() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[0], 2, 2));
    }

    public ActiveStatusEnum AsrBrakeControl() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[0], 4, 2));
    }

    public ActiveStatusEnum AsrEngineControl() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[0], 6, 2));
    }

    public OnStatusEnum BrakeLightSwitch() {
        return OnStatusEnum.Value(Utilities.SubByte(_data[1], 0, 2));
    }

    public VehicleTypeEnum VehicleType() {
        return VehicleTypeEnum.Value(Utilities.SubByte(_data[1], 2, 2));
    }

    public ActiveStatusEnum Vdc() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[1], 4, 2));
    }

    public ActiveStatusEnum ParkingBrake() {
        return ActiveStatusEnum.Value(Utilities.SubByte(_data[1], 6, 2));
    }

    public Iso11992ValueDouble ServiceBrakeDemand() {
        // Reads two bytes from index 2 at 0.01953125 kPa per bit, so 512 counts are 10 kPa, up to
        // a limit of 1255 kPa.
        if (_sbd == null)
            _sbd = new Iso11992ValueDouble(_data, 2, 2, 0d, 1255d, SERVICE_BRAKE_DEMAND_PRESSURE_CONV, 0d, MeasureUnitEnum.KiloPascal);

        return _sbd;
    }

    public Iso11992ValueDouble ParkBrakeDemand() {
        if (_pbd == null)
            _pbd = new Iso11992ValueDouble(_data, 4, 1, 0d, 100d, PARK_BRAKE_DEMAND_CONV, 0d, MeasureUnitEnum.Percent);

        return _pbd;
    }

    public Iso11992ValueInt RetarderDemand() {
        // Reads the single byte at index 5 at 1 % per bit over -125..125 %, with -125 passed as
        // the offset argument.
        if (_rd == null)
            _rd = new Iso11992ValueInt(_data, 5, 1, -125, 125, 1, -125, MeasureUnitEnum.Percent);

        return _rd;
    }

    public Iso11992ValueDouble RelativeBreakDemandFL() {
        // Byte 6 holds the FL demand and byte 7 the RR demand, both using the park brake
        // resolution.
        if (_rbdFL == null)
            _rbdFL = new Iso11992ValueDouble(_data, 6, 1, 0d, 100d, PARK_BRAKE_DEMAND_CONV, 0d, MeasureUnitEnum.Percent);

        return _rbdFL;
    }

    public Iso11992ValueDouble RelativeBreakDemandRR() {
        if (_rbdRR == null)
            _rbdRR = new Iso11992ValueDouble(_data, 7, 1, 0d, 100d, PARK_BRAKE_DEMAND_CONV, 0d, MeasureUnitEnum.Percent);

        return _rbdRR;
    }

    MsgEBS11(CanData message) {
        super(message);
    }

    /**
     * EBS11_0200 matches on its high byte only and uses code start 12.
     */
    @Override
    MsgCodesEnum Iso11992MsgType() {
        return MsgCodesEnum.EBS11_0200;
    }

    MsgEBS11(byte[] data, int start) {
        super(data, start);
    }

}
