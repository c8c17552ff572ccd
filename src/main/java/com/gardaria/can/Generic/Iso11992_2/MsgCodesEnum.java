/*
 * Maps each message kind to its 16-bit code, and builds or recognises the 4-byte index codes that
 * carry these kinds. The FullCode variants set byte 3 to the GetCodeStart marker, write the code
 * from index 1 and then place vehicle addresses at indexes 0 and 1. FilterMask gives the mask that
 * goes with each kind. Value(byte[]) and CheckCode(byte[]) work the other way: they check byte 3
 * against GetCodeStart, then compare the code read back from index 1 through CheckCode(short).
 */
package com.gardaria.can.Generic.Iso11992_2;

import com.gardaria.protocols.SerializeData;

@SuppressWarnings("unused")
public enum MsgCodesEnum {
    /**
     * A new constant lands in the default branch of each switch here, and CheckCode(byte[]) lists
     * constants by name, so it recognises a new constant only if it is added there too.
     */
    EBS11_0200((short)0x0200), EBS12_FEC9((short)0xFEC9), EBS21_0300((short)0x0300), EBS22_FEC4((short)0xFEC4),
    EBS23_FEC6((short)0xFEC6), EBS24_FD9A((short)0xFD9A), EBS25_F020((short)0xF020), EBS26_F01F((short)0xF01F),
    RGE11_E400((short)0xE400), RGE12_8A00((short)0x8A00), RGE21_E520((short)0xE520), RGE22_FE5C((short)0xFE5C),
    RGE23_FE5E((short)0xFE5E), RGE24_8920((short)0x8920),
    TimeDate_FEE6((short)0xFEE6);

    /**
     * Codes of 0x8000 and above, such as 0xFEC9, are stored as negative shorts, and every
     * comparison stays in short.
     */
    private short _value;

    MsgCodesEnum(short value) {
        _value = value;
    }

    public short Value() {
        return _value;
    }

    /**
     * Scans in declaration order and returns the first match, or null. EBS11, EBS21, RGE11 and
     * RGE12 compare only the high byte, so (short)0x02AB yields EBS11_0200.
     */
    public static MsgCodesEnum Value(short code) {
        for(MsgCodesEnum c : MsgCodesEnum.values())
            if (CheckCode(c, code))
                return c;
            
        return null;
    }

    /**
     * Returns null unless there are exactly four bytes. Unlike Value(short), byte 3 must also
     * equal the constant's GetCodeStart.
     */
    public static MsgCodesEnum Value(byte[] data) {
        if (data == null || data.length != 4) return null;

        for(MsgCodesEnum c : MsgCodesEnum.values())
            if (CheckCode(c, data))
                return c;

        return null;
    }

    /**
     * True exactly for the five constants whose FullCode() puts Tractor at index 0; the others put
     * Trailer1 there.
     */
    public boolean IsTractor() {
        switch (this) {
            case EBS11_0200:
            case EBS12_FEC9:
            case RGE11_E400:
            case RGE12_8A00:
            case TimeDate_FEE6:
                return true;
            default:
                return false;
        }
    }

    //Return the byte position in the index code for the message
    //12 = 00001100
    //24 = 00011000
    public byte GetCodeStart() {
        // CheckCode(byte[]) sorts its candidates by these two values.
        switch (this) {
            case EBS11_0200:
            case EBS21_0300:
            case EBS26_F01F:
                return (byte)12;
            default:
                return (byte)24;
        }
    }

    //Return the full index code with the default addresses
    public byte[] FullCode() {
        // ShortSer runs before the switch, so the address written at index 1 for EBS11, EBS21,
        // RGE11 and RGE12 replaces part of the code. These are the same four codes whose low byte
        // CheckCode(short) ignores. For example, EBS11 gives Tractor at index 0, Trailer1 at index
        // 1 and 12 at index 3.
        byte[] result = new byte[4];
        result[3] = GetCodeStart();
        SerializeData.ShortSer(_value, result, 1);
        switch (this) {
            case EBS11_0200:
                result[1] = VehicleAddressEnum.Trailer1.Value();
                result[0] = VehicleAddressEnum.Tractor.Value();
                break;
            case EBS21_0300:
                result[1] = VehicleAddressEnum.Tractor.Value();
                result[0] = VehicleAddressEnum.Trailer1.Value();
                break;
            case EBS26_F01F:
                result[0] = VehicleAddressEnum.Trailer1.Value();
                break;
            case EBS22_FEC4:
            case EBS23_FEC6:
            case EBS24_FD9A:
            case EBS25_F020:
            case RGE21_E520:
            case RGE22_FE5C:
            case RGE23_FE5E:
            case RGE24_8920:
                result[0] = VehicleAddressEnum.Trailer1.Value();
                break;
            case EBS12_FEC9:
            case TimeDate_FEE6:
                result[0] = VehicleAddressEnum.Tractor.Value();
                break;
            case RGE11_E400:
            case RGE12_8A00:
                //source => Tractor
                //dest => 2^trailer
                result[1] = VehicleAddressEnum.Trailer1.Value();
                result[0] = VehicleAddressEnum.Tractor.Value();
                break;
        }

        return result;
    }

    /**
     * The mask sets 16 bits for the four codes that carry an address at index 1, all 32 bits for
     * EBS26 and TimeDate, and 24 bits for the rest. Byte order follows SerializeData.ToByteArray.
     */
    public byte[] FilterMask() {
        switch (this) {
            case EBS11_0200:
            case EBS21_0300:
            case RGE11_E400:
            case RGE12_8A00:
                return SerializeData.ToByteArray(0xFFFF0000);
            case EBS26_F01F:
            case TimeDate_FEE6:
                return SerializeData.ToByteArray(0xFFFFFFFF);
            default:
                return SerializeData.ToByteArray(0xFFFFFF00);
        }
    }

    //Return the full index code with the given source address
    public byte[] FullCode(VehicleAddressEnum Source) {
        // EBS11 pairs Source with GetFollowing(Source) and EBS21 with GetPrec(Source), so Trailer1
        // gives Trailer2 and Tractor respectively. EBS26 and TimeDate ignore Source. A null Source
        // throws NullPointerException for every other kind.
        byte[] result = new byte[4];
        result[3] = GetCodeStart();
        SerializeData.ShortSer(_value, result, 1);
        switch (this) {
            case EBS11_0200:
                result[1] = GetFollowing(Source).Value();
                result[0] = Source.Value();
                break;
            case EBS21_0300:
                result[1] = GetPrec(Source).Value();
                result[0] = Source.Value();
                break;
            case EBS26_F01F:
                result[0] = VehicleAddressEnum.Trailer1.Value();
                break;
            case EBS22_FEC4:
            case EBS23_FEC6:
            case EBS24_FD9A:
            case EBS25_F020:
            case RGE21_E520:
            case RGE22_FE5C:
            case RGE23_FE5E:
            case RGE24_8920:
            case EBS12_FEC9:
                result[0] = Source.Value();
                break;
            case TimeDate_FEE6:
                result[0] = VehicleAddressEnum.Tractor.Value();
                break;
            case RGE11_E400:
            case RGE12_8A00:
                //source => 2^trailer
                //dest => Tractor
                result[1] = Source.Value();
                result[0] = VehicleAddressEnum.Tractor.Value();
                break;
        }

        return result;
    }

    /**
     * Only RGE11 and RGE12 use Dest: they put Source at index 0 and Dest at index 1. Every other
     * kind delegates to FullCode(Source) and ignores Dest.
     */
    public byte[] FullCode(VehicleAddressEnum Source, VehicleAddressEnum Dest) {
        byte[] result = new byte[4];
        switch (this) {
            case RGE11_E400:
            case RGE12_8A00:
                //source => 2^trailer
                //dest => Tractor
                result[3] = GetCodeStart();
                SerializeData.ShortSer(_value, result, 1);
                result[1] = Dest.Value();
                result[0] = Source.Value();
                break;
            default:
                result = FullCode(Source);
        }

        return result;
    }

    /**
     * Moves one step along Tractor, Trailer1 … Trailer5. Trailer5 and any address outside that
     * chain give Global.
     */
    static VehicleAddressEnum GetFollowing(VehicleAddressEnum Source) {
        switch (Source) {
            case Tractor:
                return VehicleAddressEnum.Trailer1;
            case Trailer1:
                return VehicleAddressEnum.Trailer2;
            case Trailer2:
                return VehicleAddressEnum.Trailer3;
            case Trailer3:
                return VehicleAddressEnum.Trailer4;
            case Trailer4:
                return VehicleAddressEnum.Trailer5;
            default:
                return VehicleAddressEnum.Global;
        }
    }

    /**
     * Steps back one place from Trailer1 … Trailer5. Tractor and any other address give Global.
     */
    static VehicleAddressEnum GetPrec(VehicleAddressEnum Source) {
        switch (Source) {
            case Trailer1:
                return VehicleAddressEnum.Tractor;
            case Trailer2:
                return VehicleAddressEnum.Trailer1;
            case Trailer3:
                return VehicleAddressEnum.Trailer2;
            case Trailer4:
                return VehicleAddressEnum.Trailer3;
            case Trailer5:
                return VehicleAddressEnum.Trailer4;
            default:
                return VehicleAddressEnum.Global;
        }
    }

    /**
     * (short)0xFF00 is -256, so the mask keeps the high byte, and the cast back to short keeps the
     * comparison signed. For example, (short)0xE417 becomes (short)0xE400 and matches RGE11_E400.
     */
    static boolean CheckCode(MsgCodesEnum msgCode, short code) {
        switch (msgCode) {
            case EBS11_0200:
            case EBS21_0300:
            case RGE11_E400:
            case RGE12_8A00:
                return (short)(code & (short)0xFF00) == msgCode._value;
            default:
                return code == msgCode._value;
        }
    }

    static boolean CheckCode(MsgCodesEnum msgCode, byte[] data) {
        if (data == null || data.length != 4 || data[3] != msgCode.GetCodeStart()) return false;

        return CheckCode(msgCode, SerializeData.ShortDeSer(data, 1));
    }

    /**
     * Byte 3 picks the group to try: 12 tries three constants and 24 tries the other twelve, which
     * covers all fifteen. Any other value returns false.
     */
    static boolean CheckCode(byte[] data) {
        if (data == null || data.length != 4) return false;

        switch (data[3]) {
            case (byte)12:
                if (CheckCode(MsgCodesEnum.EBS11_0200, data))
                    return true;
                if (CheckCode(MsgCodesEnum.EBS21_0300, data))
                    return true;
                if (CheckCode(MsgCodesEnum.EBS26_F01F, data))
                    return true;
                break;
            case (byte)24:
                if (CheckCode(MsgCodesEnum.EBS12_FEC9, data))
                    return true;
                if (CheckCode(MsgCodesEnum.EBS22_FEC4, data))
                    return true;
                if (CheckCode(MsgCodesEnum.EBS23_FEC6, data))
                    return true;
                if (CheckCode(MsgCodesEnum.EBS24_FD9A, data))
                    return true;
                if (CheckCode(MsgCodesEnum.EBS25_F020, data))
                    return true;
                if (CheckCode(MsgCodesEnum.RGE11_E400, data))
                    return true;
                if (CheckCode(MsgCodesEnum.RGE12_8A00, data))
                    return true;
                if (CheckCode(MsgCodesEnum.RGE21_E520, data))
                    return true;
                if (CheckCode(MsgCodesEnum.RGE22_FE5C, data))
                    return true;
                if (CheckCode(MsgCodesEnum.RGE23_FE5E, data))
                    return true;
                if (CheckCode(MsgCodesEnum.RGE24_8920, data))
                    return true;
                if (CheckCode(MsgCodesEnum.TimeDate_FEE6, data))
                    return true;
                break;
        }

        return false;
    }

    /**
     * The switch has no default, so every constant not listed falls through to return false.
     */
    public boolean MultipleMessage() {
        switch (this) {
            case EBS23_FEC6:
            case EBS24_FD9A:
            case RGE12_8A00:
            case RGE22_FE5C:
            case RGE23_FE5E:
            case RGE24_8920:
                return true;
        }

        return false;
    }
}
