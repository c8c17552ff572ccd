/*
 * Decodes a CAN firmware-programming status reply. A raw status byte is mapped to a ProgStatusEnum
 * constant and kept with the programming offset that came with it, both in public mutable fields.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public class CanFwProgStatus {
    public ProgStatusEnum Status = ProgStatusEnum.Unknown;
    public int ProgrammingOffset;

    public enum ProgStatusEnum {
        Unknown((byte)0x00),
        Start((byte)0x01),
        End((byte)0x04),
        LineAck((byte)0x06),
        ErrorReceivedFileNotValid((byte)0x31),
        ErrorCanNotAvailable((byte)0x32),
        ErrorProgTimeout((byte)0x33),
        ErrorMissingEOF((byte)0x34),
        ErrorProgrammedFileNotValid((byte)0x35)
        ;
        private byte _value;
        private ProgStatusEnum(byte value){
            _value = value;
        }
        public int Value(){
            return _value;
        }
        /**
         * Searches the constants one by one for a matching code; a byte that matches none, such as
         * 0x02, yields Unknown rather than null. Both sides are widened from byte, so equal codes
         * compare equal.
         */
        public static ProgStatusEnum Value(byte value){
            for(ProgStatusEnum pse : ProgStatusEnum.values()){
                if(pse.Value() == value)
                    return pse;
            }
            return Unknown;
        }
    };
    public CanFwProgStatus(byte status, int offset){
        Status = ProgStatusEnum.Value(status);
        ProgrammingOffset = offset;
    }
}
