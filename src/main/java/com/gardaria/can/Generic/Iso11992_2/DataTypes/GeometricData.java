/*
 * Holds one geometric data item as a type byte and a single value byte. The type is decoded
 * through GeometricDataTypeEnum, and the value becomes an Iso11992ValueInt whose multiplier, range
 * and unit depend on that type. toString() prints the type name, then either a decoded enum for
 * the vehicle type and drive system items or the scaled value. Each nested enum maps byte codes to
 * constants by a linear search and falls back to Reserved when nothing matches.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

import com.gardaria.protocols.Utils.MeasureUnitEnum;

public class GeometricData {

    /**
     * Holds the last result built by Value(); it stays null until Value() first runs, and every
     * call replaces it with a new object.
     */
    Iso11992ValueInt _valmm;

    /**
     * Type codes run from 0 to 40, and those marked MM are lengths in millimetres; Reserved, at
     * 0xFA, also catches any byte that matches no constant.
     */
    public enum GeometricDataTypeEnum {
        extended_vehicle_type((byte) 0),
        d_ca((byte) 1),//MM
        w_track_width((byte) 2),
        n_axle_count((byte) 3),
        n_front_axle_count((byte) 4),
        n_lift_axle_count((byte) 5),
        n_lift_axle_position_1((byte) 6),
        n_lift_axle_position_2((byte) 7),
        n_lift_axle_position_3((byte) 8),
        n_lift_axle_position_4((byte) 9),
        n_lift_axle_position_5((byte) 10),
        d_axle_number_1((byte) 11),//MM
        d_axle_number_2((byte) 12),//MM
        d_axle_number_3((byte) 13),//MM
        d_axle_number_4((byte) 14),//MM
        d_axle_number_5((byte) 15),//MM
        d_axle_number_6((byte) 16),//MM
        d_axle_number_7((byte) 17),//MM
        d_axle_number_8((byte) 18),//MM
        d_axle_number_9((byte) 19),//MM
        d_axle_number_10((byte) 20),//MM
        d_axle_number_11((byte) 21),//MM
        d_axle_number_12((byte) 22),//MM
        d_axle_number_13((byte) 23),//MM
        d_axle_number_14((byte) 24),//MM
        d_axle_number_15((byte) 25),//MM
        d_axle_number_16((byte) 26),//MM
        d_axle_number_17((byte) 27),//MM
        d_axle_number_18((byte) 28),//MM
        d_axle_number_19((byte) 29),//MM
        d_cc((byte) 30),//MM
        l_tot((byte)31),//MM
        h1((byte)32),
        h2((byte)33),
        h3((byte)34),
        h4((byte)35),
        h5((byte)36),
        h6((byte)37),
        h7((byte)38),
        dynamic_tyre_radius((byte)39),
        towed_vehicle_drive_system_capabilities((byte)40),
        Reserved((byte) 0xFA);
        private byte _value;

        GeometricDataTypeEnum(byte value) {
            _value = value;
        }

        public byte Value() {
            return _value;
        }

        public static GeometricDataTypeEnum Value(byte value) {
            for (GeometricDataTypeEnum gdte : GeometricDataTypeEnum.values()) {
                if (gdte.Value() == value) {
                    return gdte;
                }
            }
            // For example, a type byte of 41 matches nothing, decodes as Reserved, and is then
            // scaled by Value() with the default settings.
            return Reserved;
        }
    }
    public enum TowedVehicleDriveSystemCapabilitiesEnum
    {
        NoDriveSystem((byte)0),
        OnlyNegativeTorque((byte)0x01),
        OnlyPositiveTorque((byte)0x02),
        NegativeAndPositiveTorque((byte)0x03),
        Reserved((byte) 0xF9),
        Unknown((byte) 0xFA);
        
        private byte _value;

        TowedVehicleDriveSystemCapabilitiesEnum(byte value) {
            _value = value;
        }

        public byte Value() {
            return _value;
        }

        public static TowedVehicleDriveSystemCapabilitiesEnum Value(byte value) {
            for (TowedVehicleDriveSystemCapabilitiesEnum tvdsce : TowedVehicleDriveSystemCapabilitiesEnum.values()) {
                if (tvdsce.Value() == value) {
                    return tvdsce;
                }
            }
            // Only a byte of exactly 0xFA gives Unknown; any other unmatched byte, such as 0x10,
            // gives Reserved.
            return Reserved;
        }
    }
    public enum ExtendedVehicleTypeEnum {
        SemiTowed((byte) 0),
        Up((byte) 1),
        FullTowed((byte) 2),
        ConverterTowed((byte) 3),
        LinkTowed((byte) 4),
        TowingSemiTowed((byte) 5),
        TowingCentreAxleTowed((byte) 6),
        TowingFullTowed((byte) 7),
        Reserved((byte) 0xF9),
        Unknown((byte) 0xFA);
        private byte _value;

        ExtendedVehicleTypeEnum(byte value) {
            _value = value;
        }

        public byte Value() {
            return _value;
        }

        public static ExtendedVehicleTypeEnum Value(byte value) {
            for (ExtendedVehicleTypeEnum evte : ExtendedVehicleTypeEnum.values()) {
                if (evte.Value() == value) {
                    return evte;
                }
            }
            // Unmatched bytes such as 8 decode as Reserved, and only 0xFA decodes as Unknown.
            return Reserved;
        }
    }

    private byte _type;
    /**
     * Wrapped in a one-element array so Iso11992ValueInt can read it as a segment at offset 0 with
     * size 1.
     */
    private byte[] _val;

    public GeometricDataTypeEnum Type() {
        return GeometricDataTypeEnum.Value(_type);
    }

    public Iso11992ValueInt Value() {
        // Every case reads the single byte at offset 0; only the multiplier, upper bound and unit
        // change. A d_ca byte of 50 gives 50 * 100 = 5000 mm, and raw 250 reaches the 25000 mm
        // limit.
        switch (Type()) {
            case d_cc:
            case d_ca:
            case l_tot:
            case d_axle_number_1:
            case d_axle_number_2:
            case d_axle_number_3:
            case d_axle_number_4:
            case d_axle_number_5:
            case d_axle_number_6:
            case d_axle_number_7:
            case d_axle_number_8:
            case d_axle_number_9:
            case d_axle_number_10:
            case d_axle_number_11:
            case d_axle_number_12:
            case d_axle_number_13:
            case d_axle_number_14:
            case d_axle_number_15:
            case d_axle_number_16:
            case d_axle_number_17:
            case d_axle_number_18:
            case d_axle_number_19:
                _valmm = new Iso11992ValueInt(_val, 0, 1, 0, 25000,100 , 0, MeasureUnitEnum.Millimeter);
                break;
            // Heights scale by 20 mm per step, so raw 250 gives the 5000 mm upper bound.
            case h1:
            case h2:
            case h3:
            case h4:
            case h5:
            case h6:
            case h7:
                _valmm = new Iso11992ValueInt(_val, 0, 1, 0, 5000,20 , 0, MeasureUnitEnum.Millimeter);
                break;
            // Track width and dynamic tyre radius scale by 10 mm per step, so raw 250 gives 2500
            // mm.
            case w_track_width:
                _valmm = new Iso11992ValueInt(_val, 0, 1, 0, 2500,10 , 0, MeasureUnitEnum.Millimeter);
                break;
            case dynamic_tyre_radius:
                _valmm = new Iso11992ValueInt(_val, 0, 1, 0, 2500,10 , 0, MeasureUnitEnum.Millimeter);
                break;
            // Counts, positions, the two enum-valued types and Reserved keep the raw byte unscaled
            // and without a unit, within 0 to 250.
            default:
                _valmm = new Iso11992ValueInt(_val, 0, 1, 0, 250, 1, 0, MeasureUnitEnum.None);
        }
        // A raw byte from 0xFB to 0xFF still produces a value object, but its Validity() reports
        // the indicator state, for example NotAvailable for 0xFF, instead of Valid.
        return _valmm;
    }
    /**
     * Stores the type and value byte without checks; decoding happens on each Type() or Value()
     * call.
     */
    public GeometricData(byte type, byte val)
    {
        _type = type;
        _val = new byte[]{val};
    }
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(Type());
        sb.append(": ");
        // The vehicle type and drive system items carry an enum code rather than a quantity, so
        // they print the decoded constant instead of a scaled number.
        switch (Type()) {
            case towed_vehicle_drive_system_capabilities:
                sb.append(TowedVehicleDriveSystemCapabilitiesEnum.Value(_val[0]));
                break;
            case extended_vehicle_type:
                sb.append(ExtendedVehicleTypeEnum.Value(_val[0]));
                break;
            default:
                sb.append(Value().toString());
        }
        return sb.toString();
    }
}
