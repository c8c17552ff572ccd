/*
 * Pairs each trip type with a one-byte code; getValue(byte) walks the constants in declaration
 * order and returns the one whose code matches.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum TripTypes {
    NormalIRinstalled((byte) 48),
    BlackTrip((byte) 49),
    NormalNoSeatSensor((byte) 50),
    ForfaitTrip((byte) 51),
    AccountTrip((byte) 52),
    TripOpenedByPassengerSensor((byte) 53),
    OdometerDisconnectedTrip((byte) 55);

    private byte _value;

    private TripTypes(final byte value) {
        _value = value;
    }
    public byte getValue() {
        return _value;
    }

    public static TripTypes getValue(final byte value) {
        for (final TripTypes item : TripTypes.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // A code with no matching constant, such as 0, gives null rather than an exception, so
        // callers must check the result before use.
        return null;
    }
}
