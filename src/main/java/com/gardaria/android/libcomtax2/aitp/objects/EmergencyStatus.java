/*
 * Holds one snapshot of emergency state: raw alarm and stealth status bytes, and optional cause
 * and current-input flag bytes wrapped in AlarmFlagsContainer. The six-argument constructor also
 * decodes the Android CPU power state and OS state. Fields are set once in a constructor and only
 * read afterwards, and which constructor ran decides which getters can return null.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public class EmergencyStatus {

    /**
     * Null when the matching constructor argument was null or the two-argument constructor was
     * used.
     */
    private AlarmFlagsContainer _currentFlags;
    private AlarmFlagsContainer _causeFlags;

    public enum AndroidCpuPowerStatusEnum {
        OFF((byte) 0x00),
        Running((byte) 0x01),
        Sleep((byte) 0x02),
        CpuBoardNotMounted((byte) 0x03)
        ;

        byte _value;
        AndroidCpuPowerStatusEnum(byte value) {
            _value = value;
        }

        public byte Value(){
            return _value;
        }

        /**
         * Unlisted codes such as 0x07 fall back to OFF, which cannot be told apart from a real
         * 0x00 report.
         */
        public static AndroidCpuPowerStatusEnum Value(byte value) {
            for(AndroidCpuPowerStatusEnum acpse : AndroidCpuPowerStatusEnum.values()){
                if(acpse.Value() == value)
                    return acpse;
            }
            return OFF;
        }
    }

    public enum AndroidOsStatusEnum {
        OFF((byte) 0x00),
        Starting((byte) 0x01),
        Running((byte) 0x02),
        Closing((byte) 0x03);

        byte _value;

        AndroidOsStatusEnum(byte value) {
            _value = value;
        }

        public byte Value(){
            return _value;
        }

        /**
         * Falls back to OFF for codes above 0x03, in the same way as the CPU lookup.
         */
        public static AndroidOsStatusEnum Value(byte value) {
            for(AndroidOsStatusEnum aose : AndroidOsStatusEnum.values()){
                if(aose.Value() == value)
                    return aose;
            }
            return OFF;
        }

    }

    private byte _alarmStatus;
    private byte _stealthStatus;
    /**
     * Left null by the two- and four-argument constructors; only the six-argument constructor sets
     * these two fields.
     */
    private EmergencyStatus.AndroidCpuPowerStatusEnum _cpuStatus;
    private EmergencyStatus.AndroidOsStatusEnum _osStatus;

    public byte getAlarmStatus() {
        return _alarmStatus;
    }

    public byte getStealthStatus() {
        return _stealthStatus;
    }

    public AlarmFlagsContainer getAlarmCause() {
        return _causeFlags;

    }

    public AlarmFlagsContainer getAlarmCurrentInputStatus() {

        return _currentFlags;
    }

    public EmergencyStatus.AndroidCpuPowerStatusEnum getAndroidCpuPowerStatusEnum() { return  _cpuStatus;}

    public EmergencyStatus.AndroidOsStatusEnum getAndroidOsStatus() {return _osStatus;}

    /**
     * Delegates with null flags, so getAlarmCause and getAlarmCurrentInputStatus return null, and
     * the CPU and OS getters return null too.
     */
    public EmergencyStatus(byte alarmStatus, byte stealthStatus){
        this(alarmStatus, stealthStatus, null, null);
    }

    /**
     * The boxed Byte arguments let callers mark a flag byte as absent with null; no container is
     * created in that case.
     */
    public EmergencyStatus(byte alarmStatus, byte stealthStatus, Byte causeFlags, Byte currentFlags){
        _alarmStatus = alarmStatus;
        _stealthStatus = stealthStatus;
        if(causeFlags != null)
            _causeFlags = new AlarmFlagsContainer(causeFlags);
        if(currentFlags != null)
            _currentFlags = new AlarmFlagsContainer(currentFlags);
    }

    /**
     * Repeats the four-argument field setup rather than delegating, then decodes the two state
     * bytes; that decoding never yields null.
     */
    public EmergencyStatus(byte alarmStatus, byte stealthStatus, Byte causeFlags, Byte currentFlags, byte cpuStatus, byte osStatus){
        _alarmStatus = alarmStatus;
        _stealthStatus = stealthStatus;
        if(causeFlags != null)
            _causeFlags = new AlarmFlagsContainer(causeFlags);
        if(currentFlags != null)
            _currentFlags = new AlarmFlagsContainer(currentFlags);

        _cpuStatus = AndroidCpuPowerStatusEnum.Value(cpuStatus);
        _osStatus = AndroidOsStatusEnum.Value(osStatus);
    }
}
